/*
 * Adapter for the tree list. It loads every tree once from TreesDataSource, keeps a filtered
 * subset, and builds a flat row list in one of three orders. Family mode keeps the stored order
 * and inserts Section headers, which are disabled rows; alphabetical and stroke modes copy the
 * trees and sort them. Each row renders as an ItemView with a lazily loaded thumbnail or as a
 * SectionView, reusing the recycled view when its class matches.
 */
package hk.teldato.cutrees;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fedorvlasov.lazylist.ImageLoader;

import hk.teldato.cutrees.model.Section;
import hk.teldato.cutrees.model.SortMode;
import hk.teldato.cutrees.model.Tree;
import hk.teldato.cutrees.update.TreesDataSource;
import hk.teldato.cutrees.view.ItemView;
import hk.teldato.cutrees.view.SectionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Trees passing the current filter; it starts as the same list object as allItems.
	 */
	private List <Tree> items;
	private List <Tree> allItems;
	/**
	 * Rows actually shown, mixing Tree and Section objects; dataByMode rebuilds it from items on
	 * every filter or mode change.
	 */
	private ArrayList<Object> data;
	private SortMode mode = SortMode.FAMILY;
	private TreesDataSource ds;
	private ImageLoader imageLoader;

	public ItemListAdapter(Context context) {
		mContext = context;		
		ds = new TreesDataSource(mContext);
		ds.open();
		items = allItems = ds.getAllTrees();
		ds.close();
		imageLoader = new ImageLoader(mContext);
		dataByMode();
	}

	public void finished() {
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Tree getItem(int position) {
		return (Tree)data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Section rows exist only in family mode. Sorted lists hold trees only, so one view type
		// suffices there.
		return	(mode == SortMode.FAMILY) ? 2 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = data.get(position);
		// Tree rows are view type 0 and Section rows are type 1.
		return (obj.getClass() == Tree.class) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		LinearLayout view;
		Object obj = data.get(position);
		if (obj.getClass() == Tree.class) {
			Tree item = (Tree) obj;
			ItemView iv;
			if (convertView != null && convertView.getClass() == ItemView.class) {
				iv = (ItemView)convertView;
			} else {
				iv = new ItemView(mContext);
			}
			iv.setName(item.getLocalizedName());
			iv.setLatinName(item.getLatinName());
			iv.setFamily(item.getLocalizedFamily());			
			view = iv;

			imageLoader.DisplayImage(item.getThumbnailPath(), iv.getImage());
			
		} else {
			Section section = (Section)obj;
			SectionView sv;
			if (convertView != null && convertView.getClass() == SectionView.class) {
				sv = (SectionView)convertView;
			} else {
				sv = new SectionView(mContext);
			}
			sv.setTitle(section.getLocalizedSection());
			view = sv;
		}
		return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return (data.get(position).getClass() != Section.class);
	}
	
	public void setSortMode(SortMode mode) {
		// Setting the mode that is already current does nothing, so no rebuild or refresh happens.
		if (this.mode != mode) {
			this.mode = mode;
			dataByMode();
			notifyDataSetChanged();
		}
	}

	public SortMode getSortMode() { return mode; }
	
	private void dataByMode() {
		Log.d("ItemListAdapter","dataByMode");
		if (mode == SortMode.FAMILY)
			dataByFamily();
		else if (mode == SortMode.ALPHABETICAL)
			dataByAlphabet();
		else
			dataByStroke();
	}

	// inserts a section header before each run of trees sharing a family
	private void dataByFamily() {
		int length = items.size();
		data = new ArrayList<Object>();
		// An empty list yields empty data with no header.
		if (length > 0) 
		{
			Tree item = items.get(0);
			data.add(new Section(item.getFamilyEnglish(),item.getFamilyChinese()));
			data.add(items.get(0));
		}
		for (int i=1; i<length; i++) {
			Tree item = items.get(i);
			Tree itemPrev = items.get(i-1);
			// Only neighbouring trees are compared, so each run of one family gets its own header;
			// families A, A, B give Section A, tree, tree, Section B, tree.
			if (!item.getFamilyEnglish().equals(itemPrev.getFamilyEnglish())) {
				data.add(new Section(item.getFamilyEnglish(),item.getFamilyChinese()));
			}
			data.add(item);
		}
	}
	
	private void dataByAlphabet() {
		// Sorting a copy leaves items in stored order for family mode.
		data = new ArrayList<Object>(items);
		Collections.sort(data, new AlphabeticalComparator());
	}

	private void dataByStroke() {
		data = new ArrayList<Object>(items);
		Collections.sort(data, new StrokeComparator());
	}
	
	public void filter(String s) {
		// Filtering keeps the matching trees in their stored order, and the list is then rebuilt in
		// the current sort mode. An empty string matches every tree.
		items = new ArrayList<Tree>();
		int length = allItems.size();
		for (int i=0; i<length; i++) {
			Tree item = allItems.get(i);
			// The lowercased query is matched against the lowercased English, Latin and family
			// names; the Chinese name is compared as is.
			s = s.toLowerCase();
			if (item.getEnglishName().toLowerCase().contains(s)
					|| item.getChineseName().contains(s)
					|| item.getLatinName().toLowerCase().contains(s)
					|| item.getFamilyEnglish().toLowerCase().contains(s)
					|| item.getFamilyChinese().toLowerCase().contains(s)) {
				items.add(item);
			}
		}
		dataByMode();
		notifyDataSetChanged();
	}
	
    public class AlphabeticalComparator implements Comparator<Object> {
    	public int compare (Object obj1, Object obj2) {
    		// Case-sensitive order by English name, so capitalized names sort before lowercase
    		// ones.
    		return ((Tree)obj1).getEnglishName().compareTo(((Tree)obj2).getEnglishName());
    	}

	}

    public class StrokeComparator implements Comparator<Object> {
    	public int compare (Object obj1, Object obj2) {
    		// Ascending stroke count: 5 against 12 gives -7, so the 5-stroke tree comes first.
    		// Collections.sort is stable, so ties keep their filtered order.
    		return ((Tree)obj1).getStrokes() - ((Tree)obj2).getStrokes();
    	}

	}
}
