/*
 * Builds one list row in code: a fixed-size thumbnail on the left and, beside it, a vertical
 * column of three text lines for a common name, an italic Latin name and a family. Sizes, padding,
 * text color and background all come from app resources read once in the constructor. After
 * construction, callers fill the row through the setters, or reach the ImageView through getImage
 * to load a picture into it themselves.
 */
package hk.teldato.cutrees.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.teldato.cutrees.R;

public class ItemView extends LinearLayout {
	private ImageView image;
	private TextView name;
	private TextView latin;
	private TextView family;
	
	public ItemView(Context context) {
		super(context);
		
		Resources res = context.getResources();
		
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundDrawable(res.getDrawable(R.drawable.itemview_background));
		
		image = new ImageView(context);
		int width = res.getDimensionPixelSize(R.dimen.item_thumbnail_width);
		int height = res.getDimensionPixelSize(R.dimen.item_thumbnail_height);
		addView(image, new LinearLayout.LayoutParams(width, height));
		
		LinearLayout linear = new LinearLayout(context);
		linear.setOrientation(LinearLayout.VERTICAL);
		int texPaddingVertical = res.getDimensionPixelSize(R.dimen.item_text_padding_vertical);
		int texPaddingHorizontal = res.getDimensionPixelSize(R.dimen.item_text_padding_horizontal);
		linear.setPadding(texPaddingHorizontal, texPaddingVertical, texPaddingHorizontal, texPaddingVertical);
		// In this horizontal row, weight 1 lets the text column take the width left after the
		// fixed-width thumbnail.
		addView(linear, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		
		// The rounded pixel size is applied with COMPLEX_UNIT_PX, so the value is not scaled a
		// second time as if it were sp.
		float textSize = res.getDimensionPixelSize(R.dimen.item_text_size);
		name = new TextView(context);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// A color state list lets the text color follow the row's view state, such as pressed or
		// selected.
		name.setTextColor(res.getColorStateList(R.color.itemview_text_color));
		linear.addView(name, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		latin = new TextView(context);
		latin.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A null typeface with the ITALIC style gives the default font family in italics.
        latin.setTypeface(null, Typeface.ITALIC);
        latin.setTextColor(res.getColorStateList(R.color.itemview_text_color));
		linear.addView(latin, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		family = new TextView(context);
		family.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		family.setTextColor(res.getColorStateList(R.color.itemview_text_color));
		linear.addView(family, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
		
	public void setName(String name) {
		this.name.setText(name);
	}
	
	public void setLatinName(String name) {
		this.latin.setText(name);
	}
	
	public void setFamily(String name) {
		this.family.setText(name);
	}
	
	/**
	 * This returns the live child view, so any change made to it shows in the row at once.
	 */
	public ImageView getImage() {
		return this.image;
	}
	
	public void setImage(Bitmap bitmap) {
		this.image.setImageBitmap(bitmap);
	}
}
