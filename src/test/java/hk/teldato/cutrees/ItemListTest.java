/*
 * Checks the tree list screen opened from the home screen's Trees entry: its rows, a thumbnail,
 * sorting, the language switch and the search filter. rows turns each adapter position into one
 * string by joining the visible texts of a newly made row view, so a section header becomes one
 * family name and a tree becomes name / Latin name / family. Each test changes the list through
 * its buttons or search field and compares the whole row list, which shows how filter, sort order
 * and language combine.
 */
package hk.teldato.cutrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import hk.teldato.cutrees.view.ItemView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics gives the decoded thumbnail real pixels, which the colour check reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemListTest extends AppTest {

	ItemListActivity openList() {
		MainActivity main = launch();
		click(main, "Trees");
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
	}

	/** One line a row: a section's title, or a tree's texts. */
	static List<String> rows(ItemListActivity list) {
		ListView listView = list.getListView();
		List<String> rows = new ArrayList<>();
		// Passing a null convertView makes the adapter build every row anew instead of reusing
		// one.
		for (int i = 0; i < listView.getAdapter().getCount(); i++)
			rows.add(String.join(" / ", texts(listView.getAdapter().getView(i, null, listView))));
		return rows;
	}

	@Test
	public void listShowsTreesUnderFamilySectionsAndOpensOne() {
		ItemListActivity list = openList();
		assertEquals(List.of("Bombacaceae", "Red Silk-cotton Tree / Bombax ceiba / Bombacaceae",
				"Fabaceae", "Hong Kong Orchid Tree / Bauhinia × blakeana / Fabaceae", "Flame Tree / Delonix regia / Fabaceae",
				"Moraceae", "Chinese Banyan / Ficus microcarpa / Moraceae",
				"Myrtaceae", "Paper-bark Tree / Melaleuca quinquenervia / Myrtaceae"), rows(list));

		ListView listView = list.getListView();
		// Position 1 is the first tree row, the Red Silk-cotton Tree, under the Bombacaceae header
		// at 0.
		ImageView thumbnail = ((ItemView) listView.getAdapter().getView(1, null, listView)).getImage();
		int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(32, 32);
		// The thresholds tell a strongly red photo from the grey drawable shown when no image can
		// be loaded.
		assertTrue("red thumbnail of 4_t.jpg, not the grey stub", Color.red(pixel) > 0xA0 && Color.green(pixel) < 0x40);

		shadowOf(listView).performItemClick(4);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 4 is the Flame Tree, and its intent must carry database id 2 under "id".
		assertEquals(2, detail.getIntExtra("id", -1));
	}

	@Test
	public void sortsAlphabeticallyInEnglishAndByStrokesInChinese() {
		ItemListActivity list = openList();
		list.findViewById(R.id.btnSortAlphabet).performClick();
		assertEquals(List.of("Chinese Banyan / Ficus microcarpa / Moraceae", "Flame Tree / Delonix regia / Fabaceae",
				"Hong Kong Orchid Tree / Bauhinia × blakeana / Fabaceae", "Paper-bark Tree / Melaleuca quinquenervia / Myrtaceae",
				"Red Silk-cotton Tree / Bombax ceiba / Bombacaceae"), rows(list));

		// Switching to Chinese while sorted alphabetically gives stroke order of the Chinese
		// names, still without family headers.
		list.findViewById(R.id.changeLanguage).performClick();
		List<String> byStrokes = List.of("木棉 / Bombax ceiba / 木棉科", "白千層 / Melaleuca quinquenervia / 桃金孃科",
				"洋紫荊 / Bauhinia × blakeana / 豆科", "細葉榕 / Ficus microcarpa / 桑科", "鳳凰木 / Delonix regia / 豆科");
		assertEquals(byStrokes, rows(list));
		// Going to family order and back to alphabetical must give the same stroke order, so the
		// result does not depend on the path taken.
		list.findViewById(R.id.btnSortFamily).performClick();
		list.findViewById(R.id.btnSortAlphabet).performClick();
		assertEquals(byStrokes, rows(list));
	}

	@Test
	public void searchMatchesEnglishChineseLatinAndFamilyNames() {
		ItemListActivity list = openList();
		EditText search = list.findViewById(R.id.searchText);
		// Matching ignores case, and in family order each match keeps its family header above it.
		search.setText("FLAME");
		assertEquals(List.of("Fabaceae", "Flame Tree / Delonix regia / Fabaceae"), rows(list));
		search.setText("榕");
		assertEquals(List.of("Moraceae", "Chinese Banyan / Ficus microcarpa / Moraceae"), rows(list));
		search.setText("bombax");
		assertEquals(List.of("Bombacaceae", "Red Silk-cotton Tree / Bombax ceiba / Bombacaceae"), rows(list));
		// A Chinese family name selects the trees of that family, here Myrtaceae.
		search.setText("桃金孃");
		assertEquals(List.of("Myrtaceae", "Paper-bark Tree / Melaleuca quinquenervia / Myrtaceae"), rows(list));
	}

	@Test
	public void searchKeepsItsFilterWhenSortedOrSwitchedAndClearingRestoresTheList() {
		ItemListActivity list = openList();
		EditText search = list.findViewById(R.id.searchText);
		// A lower-case family name selects both Fabaceae trees; the filter then stays through each
		// sort and language change below.
		search.setText("fabaceae");
		list.findViewById(R.id.btnSortAlphabet).performClick();
		assertEquals(List.of("Flame Tree / Delonix regia / Fabaceae", "Hong Kong Orchid Tree / Bauhinia × blakeana / Fabaceae"), rows(list));
		list.findViewById(R.id.changeLanguage).performClick();
		assertEquals(List.of("洋紫荊 / Bauhinia × blakeana / 豆科", "鳳凰木 / Delonix regia / 豆科"), rows(list));
		list.findViewById(R.id.btnSortFamily).performClick();
		assertEquals(List.of("豆科", "洋紫荊 / Bauhinia × blakeana / 豆科", "鳳凰木 / Delonix regia / 豆科"), rows(list));
		search.setText("");
		// Nine rows, five trees and four family headers, is the full list as first shown.
		assertEquals(9, rows(list).size());
	}
}
