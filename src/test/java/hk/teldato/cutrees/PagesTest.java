/*
 * Walks the secondary screens: language switching on home, list and detail, the web-view pages,
 * the charter quiz with its subscribe email, and the website and email links. open takes the next
 * intent the current activity started, checks its target class and builds that activity, as the
 * app moves from screen to screen. Tests compare visible texts in screen order, the HTML loaded
 * with a base URL, or the last URL the WebView loaded.
 */
package hk.teldato.cutrees;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PagesTest extends AppTest {

	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if a different activity was started, rather than building the wrong
		// screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String loadedUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void languageSwitchesEveryScreenAndBack() {
		MainActivity main = launch();
		main.findViewById(R.id.changeLanguage).performClick();
		// Only the first three texts are compared: the header, the language button naming the
		// other language, and the first entry.
		assertEquals(List.of("主頁", "English", "關於"), texts(main.getWindow().getDecorView()).subList(0, 3));
		main.findViewById(R.id.changeLanguage).performClick();
		assertEquals(List.of("Home", "中文", "About"), texts(main.getWindow().getDecorView()).subList(0, 3));

		click(main, "Trees");
		ItemListActivity list = open(main, ItemListActivity.class);
		list.findViewById(R.id.changeLanguage).performClick();
		assertEquals(List.of("中大樹木", "English", "科", "筆劃"), texts(list.getWindow().getDecorView()).subList(0, 4));
		// The language chosen on the list applies to its rows too: the first header becomes the
		// Chinese name of Bombacaceae.
		assertEquals("木棉科", ItemListTest.rows(list).get(0));
		shadowOf(list.getListView()).performItemClick(4);
		ItemDetailActivity detail = open(list, ItemDetailActivity.class);
		String html = ItemDetailTest.page(detail).data;
		// In Chinese the detail page shows the Chinese fields and links the description recording
		// in the paragraphc folder.
		assertTrue(html.contains("<h1>鳳凰木 ") && html.contains("科：豆科") && html.contains("落葉喬木") && html.contains("paragraphc/102.mp3"));

		// Switching on the detail screen returns header and page to English.
		detail.findViewById(R.id.changeLanguage).performClick();
		assertEquals(List.of("Flame Tree", "中文"), texts(detail.getWindow().getDecorView()).subList(0, 2));
		assertTrue(ItemDetailTest.page(detail).data.contains("Family: Fabaceae"));
	}

	@Test
	public void aboutPageInBothLanguages() {
		MainActivity main = launch();
		click(main, "About");
		AboutActivity about = open(main, AboutActivity.class);
		assertEquals("About", texts(about.getWindow().getDecorView()).get(0));
		assertEquals("file:///android_asset/static/about.html", loadedUrl(about));
		about.findViewById(R.id.changeLanguage).performClick();
		assertEquals("關於", texts(about.getWindow().getDecorView()).get(0));
		// In Chinese the About asset name gains the _zh_TW suffix.
		assertEquals("file:///android_asset/static/about_zh_TW.html", loadedUrl(about));
	}

	@Test
	public void aboutWooSingLinksToTheCharterQuiz() {
		MainActivity main = launch();
		click(main, "About Woo Sing");
		AboutWooSingActivity page = open(main, AboutWooSingActivity.class);
		assertEquals("About Woo Sing", texts(page.getWindow().getDecorView()).get(0));
		// This page hides the footer.
		assertEquals(View.GONE, page.findViewById(R.id.footer).getVisibility());
		assertEquals("file:///android_asset/static/aboutWooSing.html", loadedUrl(page));
		WebView webView = page.findViewById(R.id.webView);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "qa://charter"));
		open(page, CharterActivity.class);
	}

	@Test
	public void charterQuizScoresTheYesAnswersAndOffersSubscription() {
		// Built without an intent, since the quiz is started here directly.
		CharterActivity quiz = Robolectric.buildActivity(CharterActivity.class).setup().get();
		View yes = quiz.findViewById(R.id.btnYes);
		View no = quiz.findViewById(R.id.btnNo);
		assertEquals(List.of("Tree Care Charter", "中文", "Tree Care Charter", "Answer seven questions to see how well you care for trees.",
				"1. Do you keep from carving or nailing anything onto trees?", "Yes", "No"), texts(quiz.getWindow().getDecorView()));
		// Seven answers, three of them yes; afterwards the question and buttons must be gone and
		// the score line shown.
		for (View answer : new View[] { yes, no, no, yes, no, yes, no })
			answer.performClick();

		assertEquals(List.of("Tree Care Charter", "中文", "Tree Care Charter", "Your score: 50 out of 100"), texts(quiz.getWindow().getDecorView()));
		AlertDialog subscribe = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(quiz.getString(R.string.charter_subscribe), shadowOf(subscribe).getMessage().toString());
		// Accepting the dialog must lead to an email intent; runTasks lets any queued work finish
		// before the intent is read.
		subscribe.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		Intent email = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "contact@cutrees.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Please subscribe me to the tree news.", email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", email.getType());
	}

	@Test
	public void webAndEmailLinksOnHomeAndFooter() {
		MainActivity main = launch();
		click(main, "Website");
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The website entry starts ACTION_VIEW with the site's URL as data.
		assertEquals("http://www.cutrees.example/", web.getDataString());

		click(main, "contact@cutrees.example");
		Intent email = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "contact@cutrees.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		click(main, "About");
		AboutActivity about = open(main, AboutActivity.class);
		// The About screen's website link starts the same URL as the home screen's.
		click(about, "Website");
		assertEquals("http://www.cutrees.example/", shadowOf(about).getNextStartedActivity().getDataString());
	}
}
