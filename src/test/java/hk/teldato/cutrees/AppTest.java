package hk.teldato.cutrees;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.teldato.cutrees.model.Model;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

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

	/** The texts that a view and its visible children show, in screen order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** Clicks the view of the activity's screen that shows the text. */
	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Launches the app from its launcher and lets its first initialization and check finish. */
	MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runTasks();
		return main;
	}
}
