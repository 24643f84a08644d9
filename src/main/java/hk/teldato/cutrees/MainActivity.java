package hk.teldato.cutrees;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import hk.teldato.cutrees.model.Model;
import hk.teldato.cutrees.model.UpdateStatus;
import hk.teldato.cutrees.update.TreesDataSource;
import hk.teldato.cutrees.update.Update;

/**
 * The {@link Activity} to display the main page of the app.
 *<p>
 * The class includes all the function that may be used in main page.<br>
 */
public class MainActivity extends CUBirdsActivity {
	/** The {@link Context} of the main view */
	Context context;
	/** The {@link AlertDialog} for notification dailog */
	AlertDialog dialog;
	/** The {@link ProgressDialog} for update/initialization dailog */
	ProgressDialog pd;
	/** The {@link Update} for checking and upating the data */
	Update update;
	/**
	 * Boolean Flag whether the system is just loaded <br>
	 * Update checking is proceed right after loaded the app
	 */
	boolean isFirstLoaded = true;

	/**
	 * Main function of the page <br>
	 * init the variables and layout
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Lock the orientation of the app, not supporting landscape mode.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		update = new Update(context);
		// pd is still null here; every path that shows a progress dialog creates a new one and
		// passes it again.
		update.setProgressDialog(pd);
		new Model(this);
	}

	/**
	 * When resumed in first time, init will through <br>
	 * Later, checking update will through
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Order matters: initialization comes first, a pending update prompt is shown again on
		// every resume, and the tree-count check runs only on the first resume.
		if (update.checkInitRequired()) {
			prepareInit();
		} else if (Model.updateStatus == UpdateStatus.NEW_UPDATE_AVAILABLE) {
			notifyUpdate();
		} else if (isFirstLoaded) {
			// Cleared before the check, so later resumes skip it even when no check is started.
			isFirstLoaded = false;

			if (firstUpdateRequired()) {
				prepareCheckUpdate();
			}
		}

	}

	/**
	 * Check whether the database holds fewer trees than expected
	 */
	public boolean firstUpdateRequired() {
		TreesDataSource ds = new TreesDataSource(this);
		ds.open();
		int count = ds.getTreesCount();
		ds.close();

		// A count of 199 or fewer triggers an update check; 200 or more skips it.
		return count < 200;
	}

	@Override
	public void resetUI() {
		super.resetUI();

		setHeader(getString(R.string.home));
		Button btnAbout = findViewById(R.id.about);
		btnAbout.setText(getString(R.string.about));

	}

	/**
	 * Initialize the data <br>
	 * {@link ProgressDialog} shows the process of initialization
	 */
	private void prepareInit() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so the user cannot leave the dialog while initialization runs.
		pd.setCancelable(false);
		pd.setMessage(getString(R.string.initializing));
		pd.setProgress(0);
		pd.show();
		update.setProgressDialog(pd);

		Initialize init = new Initialize();
		init.execute();
	}

	/**
	 * Check whether there is updates
	 */
	private void prepareCheckUpdate() {
		// Check for network connection
		if (!Model.isNetworkAvailabe(this)) {
			notifyNoConnection();
		} else if (Model.updateStatus == UpdateStatus.UP_TO_DATE) {
			pd = new ProgressDialog(this);
			// Cancelling only hides the dialog; the task keeps running and its onPostExecute still
			// dismisses it.
			pd.setCancelable(true);
			pd.setMessage(getString(R.string.checkUpdate));
			pd.show();
			update.setProgressDialog(pd);
			CheckUpdate cu = new CheckUpdate();
			cu.execute();
		} else if (Model.updateStatus == UpdateStatus.NEW_UPDATE_AVAILABLE
				|| Model.updateStatus == UpdateStatus.NEW_UPDATE_POSTPONED) {
			notifyUpdate();
		}
	}

	/**
	 * Used for onClick method
	 * Quick Access, check update
	 */
	public void refreshClicked(View v) {
		prepareCheckUpdate();
	}

	/**
	 * Used for onClick method
	 * launch{@link ItemListActivity}
	 */
	public void launchList(View view) {
		Intent intent = new Intent(this, ItemListActivity.class);
		startActivity(intent);
	}

	/**
	 * Used for onClick method
	 * launch{@link AboutActivity}
	 */
	public void launchAbout(View view) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * Launch default app to email the contact mailbox
	 * @param view {@link View}
	 */
	public void launchEmail(View view) {
		// The recipient is read from the app_contact string resource.
		String[] emails = { this.getString(R.string.app_contact) };

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
		startActivity(emailIntent);
	}

	/**
	 * Create the Dialog for checking update
	 */
	public void notifyUpdate() {
		// The single dialog field is shared by both prompts; while one is showing, a new request
		// is dropped.
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			alertDialogBuilder
					.setTitle(R.string.updateAvailableTitle)
					.setMessage(R.string.updateAvailable)
					.setCancelable(true)
					.setPositiveButton(R.string.Yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The context field is used because "this" here is the
									// listener, not the activity.
									pd = new ProgressDialog(context);
									pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									pd.setCancelable(false);
									pd.setMessage(getString(R.string.updating));
									pd.setProgress(0);
									pd.show();
									update.setProgressDialog(pd);
									DoUpdate du = new DoUpdate();
									du.execute();
								}
							})
					.setNegativeButton(R.string.No,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// This parameter shadows the dialog field and refers to the
									// clicked dialog.
									dialog.cancel();
									// POSTPONED is not re-prompted by onResume, only by
									// prepareCheckUpdate, so the user sees the prompt again only
									// via refresh or after initialization.
									Model.updateStatus = UpdateStatus.NEW_UPDATE_POSTPONED;
								}
							});

			dialog = alertDialogBuilder.create();
			dialog.show();
		}
	}

	/**
	 * Create the Dialog for network connection lost
	 */
	public void notifyNoConnection() {
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			alertDialogBuilder
					.setTitle(R.string.noNetworkConnectionTitle)
					.setMessage(R.string.noNetworkConnection)
					.setCancelable(true)
					.setNegativeButton(R.string.OK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

			dialog = alertDialogBuilder.create();
			dialog.show();

		}
	}

	/**
	 * {@link AsyncTask} for initialization
	 */
	private class Initialize extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			update.initialize();
			return null;
		}

		protected void onPostExecute(Void v) {
			pd.dismiss();
			// Initialization is always followed by an update check, which needs a network
			// connection.
			prepareCheckUpdate();
		}
	}

	/**
	 * {@link AsyncTask} for update
	 */
	private class DoUpdate extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Model.updateStatus = UpdateStatus.UPDATING;
			update.update();
			return null;
		}

		protected void onPostExecute(Void v) {
			// Runs on the UI thread after update() returns, ending the UPDATING state.
			Model.updateStatus = UpdateStatus.UP_TO_DATE;
			pd.dismiss();
		}
	}

	/**
	 * {@link AsyncTask} for checking update
	 */
	private class CheckUpdate extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// While the status is CHECKING_UPDATE, prepareCheckUpdate matches none of its
			// branches, so repeated refresh taps start no second check.
			Model.updateStatus = UpdateStatus.CHECKING_UPDATE;
			return update.checkUpdate();
		}

		protected void onPostExecute(Boolean needUpdate) {
			pd.dismiss();
			if (needUpdate) {
				Model.updateStatus = UpdateStatus.NEW_UPDATE_AVAILABLE;
				notifyUpdate();
			} else {
				Model.updateStatus = UpdateStatus.UP_TO_DATE;
			}
		}
	}
}
