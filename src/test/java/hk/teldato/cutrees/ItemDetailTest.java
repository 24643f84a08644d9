/*
 * Drives the tree detail screen along the app's own path: launch the home screen, tap Trees, tap a
 * list row, then build the detail activity from the intent that the list started. One test checks
 * the HTML that the WebView receives for the filled template. The other taps audio links through
 * the page's WebViewClient and follows the shadow MediaPlayers through the activity's pause, stop
 * and destroy. Both depend on launch having run the first initialization, so the database already
 * holds the bundled trees.
 */
package hk.teldato.cutrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.TextView;

import hk.teldato.cutrees.model.Model;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

public class ItemDetailTest extends AppTest {

	/** Opens the Flame Tree (id 2) from the list, as a tap on its row does. */
	ActivityController<ItemDetailActivity> openFlameTree(MainActivity main) {
		// Each screen is built from the intent that the previous one recorded on its shadow,
		// because Robolectric starts no activity by itself.
		click(main, "Trees");
		ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Position 4 is the Flame Tree because family headers take rows too: 0 Bombacaceae, 1 Red
		// Silk-cotton Tree, 2 Fabaceae, 3 Hong Kong Orchid Tree, 4 Flame Tree.
		shadowOf(list.getListView()).performItemClick(4);
		Intent detail = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(ItemDetailActivity.class, detail).setup();
	}

	static LoadDataWithBaseURL page(ItemDetailActivity detail) {
		return shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
	}

	@Test
	public void pageShowsTheTreeInItsTemplate() {
		ItemDetailActivity detail = openFlameTree(launch()).get();
		assertEquals("Flame Tree", ((TextView) detail.findViewById(R.id.textViewHeader)).getText().toString());
		String html = page(detail).data;
		for (String shown : new String[] { "<h1>Flame Tree ", "Family: Fabaceae", "<i>Delonix regia</i>",
				"<img src=\"file:///android_asset/static/images/2_1.jpg\" />", "<img src=\"file:///android_asset/static/images/2_2.jpg\" />",
				"<p>A deciduous tree with fine, feathery", "<a href=\"file:///android_asset/static/mp3/english/102_e.mp3\"><img src=\"file:///android_asset/static/soundButton.png\"",
				"<a href=\"file:///android_asset/static/mp3/scientific/102_s.mp3\"><img src=\"file:///android_asset/static/soundButton2.png\"",
				"<a href=\"file:///android_asset/static/mp3/paragraph/102.mp3\"><img src=\"file:///android_asset/static/soundButton3.png\"" })
			assertTrue(shown, html.contains(shown));
		// Any "{{" left in the page would be a template placeholder that was never filled.
		assertFalse(html.contains("{{"));
	}

	@Test
	public void audioLinksPlayBundledAndDownloadedRecordingsUntilThePageIsLeft() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects each player's shadow in creation order, so the test can refer to the first and
		// second recordings by index.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Every data source gets a 1000 ms duration and no preparation delay, so a shadow player
		// can prepare and reach STARTED.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		MainActivity main = launch();
		// Writes a small file where a downloaded scientific-name recording for 102 is looked up,
		// so the second link has a downloaded file to play.
		try (FileOutputStream downloaded = new FileOutputStream(new File(Model.getAudioDir(main), "scientific/102_s.mp3"))) {
			downloaded.write(new byte[] { 1, 2, 3 });
		}
		ActivityController<ItemDetailActivity> detail = openFlameTree(main);

		tapAudioLink(detail.get(), "soundButton.png");
		assertEquals(State.STARTED, players.get(0).getState());
		tapAudioLink(detail.get(), "soundButton2.png");
		// The second tap must release the first player (END) before it starts a new one.
		assertEquals(State.END, players.get(0).getState());
		assertEquals(State.STARTED, players.get(1).getState());

		// Pausing the activity stops playback, and destroying it releases the player.
		detail.pause();
		assertEquals(State.STOPPED, players.get(1).getState());
		detail.stop().destroy();
		assertEquals(State.END, players.get(1).getState());
	}

	/** Taps the page's link around the icon, with the URL that the WebView makes of it on its file:/// page. */
	static void tapAudioLink(ItemDetailActivity detail, String icon) {
		LoadDataWithBaseURL page = page(detail);
		// Finds the href of the first anchor whose img src ends with the icon name; Pattern.quote
		// keeps the dot in the file name literal.
		Matcher link = Pattern.compile("<a href=\"([^\"]*)\"><img src=\"[^\"]*" + Pattern.quote(icon)).matcher(page.data);
		assertTrue(link.find());
		String href = link.group(1);
		String url = href.startsWith("/") ? "file://" + href : href;
		WebView webView = detail.findViewById(R.id.webView);
		// True means the app handled the tap itself instead of letting the WebView navigate to the
		// file.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
	}
}
