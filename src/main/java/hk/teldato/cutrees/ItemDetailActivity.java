/*
 * Shows one tree, looked up by the "id" intent extra, as an HTML page. The page is built from a
 * localized asset template whose placeholders are filled with the tree's names, photos,
 * description and audio links. It loads in a WebView whose client overrides every navigation.
 * Links ending in .mp3 play through one MediaPlayer, tried first as a plain file and then as a
 * bundled asset; all other links are ignored. The player is stopped on pause and released on
 * destroy. resetUI, run on each resume, sets the header and rebuilds the page.
 */
package hk.teldato.cutrees;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.teldato.cutrees.model.Model;
import hk.teldato.cutrees.model.Tree;
import hk.teldato.cutrees.update.TreesDataSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class ItemDetailActivity extends CUBirdsActivity {

	/**
	 * Static, so the flag spans all instances: only the first page load in the process schedules a
	 * second load.
	 */
	private static boolean isFirstLoad = true;
	private Tree item;
	private MediaPlayer player;

	/**
	 * String.replace substitutes every occurrence of each placeholder; a placeholder absent from
	 * the template is simply skipped.
	 */
	private String htmlOutput(Tree tree) {

		String output = getTemplate();
		output = output.replace("{{chinese_name}}", tree.getLocalizedName());
		output = output.replace("{{family_name}}", tree.getLocalizedFamily());
		output = output.replace("{{scientific_name}}", tree.getLatinName());
		output = output.replace("{{id}}", String.valueOf(tree.getTreeID()));

		String photos = "";
		photos += "<div class=\"photo\"><img src=\"" + tree.getPhotoPath(1) + "\" /></div>";
		photos += "<div class=\"photo\"><img src=\"" + tree.getPhotoPath(2) + "\" /></div>";
		photos = "<div class=\"photoBlock\">" + photos + "</div>";
		output = output.replace("{{photos}}", photos);

		output = output.replace("{{description}}", tree.getLocalizedDescription());

		String iconPath = Model.getAbsoluteStaticPath();
		output = output.replace("{{audio_icon1}}", iconPath + "soundButton.png");
		output = output.replace("{{audio_icon2}}", iconPath + "soundButton2.png");
		output = output.replace("{{audio_icon3}}", iconPath + "soundButton3.png");

		String audio1 = tree.getEnglishAudioPath();
		String audio2 = tree.getScientificAudioPath();
		String audio3 = tree.getLocalizedDescriptionAudioPath();
		// An empty audio path becomes "-", which the template receives in place of a file link.
		if (audio1.equals(""))
			audio1 = "-";
		if (audio2.equals(""))
			audio2 = "-";
		if (audio3.equals(""))
			audio3 = "-";
		output = output.replace("{{audio1}}", audio1).replace("{{audio2}}", audio2).replace("{{audio3}}", audio3);

		Log.d("htmlOutput",output);
		return output;
	}

	private String getTemplate() {
		String path = Model.getLocalizedStaticFilePath("template");

		InputStream is = null;
		try {
			is = getResources().getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Writer writer = new StringWriter();

		// Copies the template in 2048-char chunks, decoding the bytes as UTF-8.
		char[] buffer = new char[2048];
		try {
			Reader reader = new BufferedReader(
					new InputStreamReader(is, "UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}

			is.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// The tree is fetched once here, and the data source is open only for this lookup; a
		// missing extra gives id -1.
		int id = getIntent().getIntExtra("id",-1);
		TreesDataSource ds = new TreesDataSource(this);
		ds.open();
		item = ds.getTree(id);
		ds.close();

		WebView webView = findViewById(R.id.webView);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops playback when leaving the screen. The player itself is released in onDestroy.
		if (player != null)
			player.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null)
			player.release();
	}

	private void loadWebView() {
		if (item != null) {
			WebView webView = findViewById(R.id.webView);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url){
					Log.d("shouldOverrideUrlLoading","url:" + url);
					if (url.endsWith(".mp3")) {
						// Removes the scheme and keeps an absolute path, either a plain file path
						// or one under /android_asset/.
						String s = url.substring("file://".length());
						// The previous player is stopped and released before being replaced, so only
						// one sound plays at a time.
						if (player != null) {
							player.stop();
							player.release();
						}
						player = new MediaPlayer();
						try (FileInputStream fis = new FileInputStream(s)) {
							player.setDataSource(fis.getFD());
							player.prepare();
							player.start();
						} catch (IllegalArgumentException | IllegalStateException |IOException e) {
							// not a plain file: fall back to the bundled asset
							// Leaves the asset-relative path, e.g. "a/b.mp3", which is what
							// openFd expects.
							s = s.substring("/android_asset/".length());
							try (AssetFileDescriptor afd = Model.context.getAssets().openFd(s)) {
								player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
								player.prepare();
								player.start();
							} catch (IllegalArgumentException | IllegalStateException |IOException e2) {
							}
						}
					}

					// Returned for every URL, so the WebView never leaves the generated page.
					return true;
				}
			});

			// Using the static directory as the base URL makes relative paths in the template
			// resolve against that directory.
			webView.loadDataWithBaseURL(Model.getAbsoluteStaticPath(), htmlOutput(item), "text/html", "UTF-8", null);

			// On the first load only, the page is rebuilt and loaded a second time 1000 ms later.
			if (isFirstLoad) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						webView.loadDataWithBaseURL(
								Model.getAbsoluteStaticPath(), 
								htmlOutput(item), 
								"text/html", "utf-8", null);
					}
				}, 1000);
				isFirstLoad = false;
			}
		}
	}

	@Override
	public void resetUI() {
		super.resetUI();
		// Shows the tree's localized name in place of the app name set by the base resetUI.
		setHeader(item.getLocalizedName());
		loadWebView();
	}

	@Override
	public void changeLanguage(View view) { 	
		// The base class switches the locale and calls resetUI, which this class overrides to
		// relabel the header and rebuild the page.
		super.changeLanguage(view);
	}

}
