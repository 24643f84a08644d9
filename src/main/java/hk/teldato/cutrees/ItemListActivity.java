/*
 * List screen of all trees with a search box, sort toggles and a language button. ItemListAdapter
 * holds the data. Typing filters the list, the sort buttons set the adapter's mode, and tapping a
 * tree opens ItemDetailActivity with that tree's id. It does not extend the shared base activity,
 * so it repeats the header, language and link handlers itself. Labels are refreshed only when the
 * model locale differs from the one last applied.
 */
package hk.teldato.cutrees;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import hk.teldato.cutrees.model.Model;
import hk.teldato.cutrees.model.SortMode;

import java.util.Locale;

public class ItemListActivity extends ListActivity{
	
	ItemListAdapter adapter;
	private Button sortByFamily;
	private Button sortByAlphabet;

	/**
	 * Locale last applied to the labels; it starts as null, so the first resume always relabels.
	 */
	private Locale locale = null;
	
	private TextWatcher filterTextWatcher = new TextWatcher() {

	    public void afterTextChanged(Editable s) {
	    	adapter.filter(s.toString());
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count,
	            int after) {
	    }

	    public void onTextChanged(CharSequence s, int start, int before,
	            int count) {
	    }

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_list);
		// Phones are locked to portrait; tablets may rotate.
		if (!Model.isTablet)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		adapter = new ItemListAdapter(this);
		setListAdapter(adapter);

		EditText searchText = findViewById(R.id.searchText);
		searchText.addTextChangedListener(filterTextWatcher);

		sortByFamily = findViewById(R.id.btnSortFamily);
		sortByAlphabet = findViewById(R.id.btnSortAlphabet);
		toggleSegmentControl(adapter.getSortMode());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Compared by reference, so only a different Locale object triggers a relabel.
		if (locale != Model.locale) {
			locale = Model.locale;
			resetUI();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, ItemDetailActivity.class);
		// The tree id travels as the "id" extra that ItemDetailActivity reads.
		intent.putExtra("id", adapter.getItem(position).getTreeID());
		startActivity(intent);
	}
	
	private void resetUI() {		
		TextView textView = findViewById(R.id.textViewHeader);
		textView.setText(getString(R.string.app_name));
		Button changeLanguage = findViewById(R.id.changeLanguage);
		changeLanguage.setText(getString(R.string.buttonLanguage));

		sortByFamily.setText(getString(R.string.sortByFamily));
		sortByAlphabet.setText(getString(R.string.sortByAlphabet));
		// In Traditional Chinese the second sort button sorts by stroke count instead of English
		// name, so its listener is swapped to match.
		if (Model.locale.equals(Locale.TRADITIONAL_CHINESE)) {
			sortByAlphabet.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						sortByStroke(v);
					}
				}
			);				
			// Changing the mode already rebuilds and notifies the adapter, so the method returns
			// early; otherwise the final notify redraws the rows in the new language.
			if (adapter.getSortMode() == SortMode.ALPHABETICAL) {
				adapter.setSortMode(SortMode.STROKE);
				return;
			}
		} else {
			sortByAlphabet.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						sortByAlphabet(v);
					}
				}
			);
			if (adapter.getSortMode() == SortMode.STROKE) {
				adapter.setSortMode(SortMode.ALPHABETICAL);
				return;
			}			
		}
		adapter.notifyDataSetChanged();
	}
	public void changeLanguage(View view) { 
		Model.switchLocale();
		resetUI();
	}

	public void btnAboutWooSingClicked(View v)
	{
		Intent intent = new Intent(this, AboutWooSingActivity.class);
		startActivity(intent);
	}
	
	public void launchWeb(View view)
	{
		String link = (String) view.getTag();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(browserIntent);
	}
	
	private void toggleSegmentControl(SortMode mode) {
		sortByFamily.setSelected(mode == SortMode.FAMILY);
		// Stroke and alphabetical order both select the second button, since they share it.
		sortByAlphabet.setSelected(mode != SortMode.FAMILY);
	}
	public void sortByFamily(View view) {
		toggleSegmentControl(SortMode.FAMILY);
		adapter.setSortMode(SortMode.FAMILY);	
	}
	public void sortByAlphabet(View view) {
		toggleSegmentControl(SortMode.ALPHABETICAL);		
		adapter.setSortMode(SortMode.ALPHABETICAL);
	}
	public void sortByStroke(View view) {
		toggleSegmentControl(SortMode.STROKE);		
		adapter.setSortMode(SortMode.STROKE);			
	}

}
