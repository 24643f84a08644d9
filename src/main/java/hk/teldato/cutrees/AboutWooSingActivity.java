/*
 * Shows a localized static page in a WebView with the footer hidden. Links using the qa scheme
 * open the charter questionnaire instead of navigating. A language switch restores the header and
 * reloads the page for the new locale.
 */
package hk.teldato.cutrees;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.teldato.cutrees.model.Model;

public class AboutWooSingActivity extends CUBirdsActivity {

	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		findViewById(R.id.footer).setVisibility(View.GONE);

		// Kept so that the anonymous WebViewClient below can build an intent against this
		// activity.
		context = this;

		final WebView webView = findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("qa://")) {
					Intent intent = new Intent(context, CharterActivity.class);
					startActivity(intent);
					return true;

				}
				return false;
			}
		});
		loadWebView();
	}
	@Override
	public void onResume() {
		super.onResume();
		setHeader(getString(R.string.aboutWooSing));
	}
	private void loadWebView() {
		WebView webView = findViewById(R.id.webView);
		String path = Model.getLocalizedStaticFilePath("aboutWooSing");
		webView.loadUrl(Model.getAssetsPath() + path);		
	}

	@Override
	public void changeLanguage(View view) { 
		super.changeLanguage(view);
		setHeader(getString(R.string.aboutWooSing));
		loadWebView();
	}
}
