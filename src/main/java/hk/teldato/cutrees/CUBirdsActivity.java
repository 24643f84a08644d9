/*
 * Base activity for the app's screens. Each resume runs resetUI, which sets the header to the app
 * name and relabels the language button. changeLanguage switches the model locale, then repeats
 * that reset. Subclasses override resetUI or call setHeader afterwards to show their own titles.
 */
package hk.teldato.cutrees;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hk.teldato.cutrees.model.Model;

public class CUBirdsActivity extends Activity {
 	@Override
	public void onResume() {
		super.onResume();
		resetUI();
	}
	
	public void resetUI() {
		setHeader(getString(R.string.app_name));
		setLanguageButton();
	}
	public void changeLanguage(View view) {
		Model.switchLocale();
		resetUI();
	}
	public void setHeader(String header) {
		TextView textView = findViewById(R.id.textViewHeader);
		textView.setText(header);
	}
	public void setLanguageButton() {
		Button changeLanguage = findViewById(R.id.changeLanguage);
		changeLanguage.setText(getString(R.string.buttonLanguage));
	}
	public void btnAboutWooSingClicked(View v)
	{
		Intent intent = new Intent(this, AboutWooSingActivity.class);
		startActivity(intent);
	}

	/**
	 * Launch the weblink by browser
	 * @param view {@link View}
	 */
	public void launchWeb(View view) {
		// The target URL is read from the view's tag, which must hold a String.
		String link = (String) view.getTag();

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(browserIntent);
	}
}
