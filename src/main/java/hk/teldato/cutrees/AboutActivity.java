/*
 * Shows a localized static page in a WebView under the About header. The page is loaded on
 * creation. A language switch lets the base class change the locale, then restores this header and
 * reloads the page for the new locale.
 */
package hk.teldato.cutrees;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import hk.teldato.cutrees.model.Model;

public class AboutActivity extends CUBirdsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		loadWebView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Replaces the app-name header that the base onResume set through resetUI.
		setHeader(getString(R.string.about));
	}
	private void loadWebView() {
		WebView webView = findViewById(R.id.webView);
		String path = Model.getLocalizedStaticFilePath("about");
		webView.loadUrl(Model.getAssetsPath() + path);		
	}

	@Override
	public void changeLanguage(View view) { 
		super.changeLanguage(view);
		setHeader(getString(R.string.about));
		loadWebView();
	}
}
