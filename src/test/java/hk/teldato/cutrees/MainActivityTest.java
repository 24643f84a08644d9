/*
 * Checks that the first launch shows the initializing dialog, loads five bundled trees into the
 * database and leaves init.txt in internal storage, and that a later launch shows the update-check
 * message instead. treesCount opens its own TreesDataSource, reads the count and closes it, so it
 * can be called after any step.
 */
package hk.teldato.cutrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import hk.teldato.cutrees.model.Model;
import hk.teldato.cutrees.update.TreesDataSource;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

	@Test
	public void firstLaunchLoadsBundledTreesAndLaterLaunchesSkipIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Read before runTasks, while the first-launch work is still waiting on the paused
		// executor.
		assertEquals(main.getString(R.string.initializing), shadowOf((ProgressDialog) progress).getMessage());
		runTasks();

		assertFalse(progress.isShowing());
		assertEquals(5, treesCount(main));
		assertTrue(new File(Model.getInternalStorageDir(main), "init.txt").exists());
		assertEquals("Home", ((TextView) main.findViewById(R.id.textViewHeader)).getText().toString());

		// A second launch in the same test finds init.txt, so its dialog is the update check, not
		// initialization.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(again.getString(R.string.checkUpdate), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		runTasks();
		assertEquals(5, treesCount(again));
	}

	static int treesCount(MainActivity main) {
		TreesDataSource ds = new TreesDataSource(main);
		ds.open();
		int count = ds.getTreesCount();
		ds.close();
		return count;
	}
}
