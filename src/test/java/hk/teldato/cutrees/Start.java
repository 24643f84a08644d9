/*
 * Runs the launcher activity twice in one JVM and prints each new dialog, the tree count and the
 * screen texts, so a first and a later launch can be seen side by side; it asserts nothing.
 * AsyncTasks run on a paused executor that runTasks drains, so dialogs can be read before and
 * after the background work. The system property answer, yes or no, picks the button clicked on an
 * update question that is still showing.
 */
package hk.teldato.cutrees;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start, no test: launches MainActivity, the manifest's launcher, twice as the host does
 * and prints what the screen shows. With -Danswer=yes or -Danswer=no it answers an update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	PausedExecutorService background = new PausedExecutorService();

	@Test
	public void start() {
		ShadowPausedAsyncTask.overrideExecutor(background);
		for (int launch = 1; launch <= 2; launch++) {
			System.out.println("== launch " + launch);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// With null, whichever dialog is latest is printed; the returned dialog is passed back
			// so the next call prints only a newer one.
			Dialog shown = printDialog(null);
			runTasks();
			shown = printDialog(shown);
			// ProgressDialog extends AlertDialog, so it is excluded to answer only a question
			// dialog, and only one still showing.
			if (shown instanceof AlertDialog && !(shown instanceof ProgressDialog) && shown.isShowing() && System.getProperty("answer") != null) {
				int button = System.getProperty("answer").equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
				System.out.println("answer: " + ((AlertDialog) shown).getButton(button).getText());
				((AlertDialog) shown).getButton(button).performClick();
				runTasks();
			}
			System.out.println("trees in the database: " + MainActivityTest.treesCount(main));
			printScreen(main);
		}
	}

	void runTasks() {
		// Repeats until the executor ran nothing and the main looper is idle, since results posted
		// to the main thread can queue new background tasks.
		while (background.runAll() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
			shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog printDialog(Dialog before) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != before) {
			// The message is read through the shadow of the dialog's own type.
			CharSequence message = dialog instanceof ProgressDialog ? shadowOf((ProgressDialog) dialog).getMessage()
					: shadowOf((AlertDialog) dialog).getMessage();
			System.out.println("dialog: " + message + (dialog.isShowing() ? "" : " (closed)"));
		}
		return dialog;
	}

	static void printScreen(Activity activity) {
		System.out.println("screen:");
		for (String text : AppTest.texts(activity.getWindow().getDecorView()))
			System.out.println("  " + text);
	}
}
