package hk.teldato.cutrees;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import hk.teldato.cutrees.model.Model;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's AsyncTasks on demand; the records server is unreachable unless a test starts one. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	PausedExecutorService background;

	@Before
	public void setUpApp() throws Exception {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Model caches the storage folder of the first test in the JVM; each test has its own.
		Field documentDirectory = Model.class.getDeclaredField("documentDirectory");
		documentDirectory.setAccessible(true);
		documentDirectory.set(null, null);
		try (ServerSocket free = new ServerSocket(0)) {
			useProxy(free.getLocalPort());
		}
	}

	static void useProxy(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	void runTasks() {
		while (background.runAll() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
			shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app from its launcher and lets its first initialization and check finish. */
	MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runTasks();
		return main;
	}
}
