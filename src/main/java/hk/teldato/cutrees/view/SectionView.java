/*
 * Builds a section header: one full-width TextView with a drawable background, white text with a
 * dark drop shadow, and size and padding from dimension resources; setTitle sets its text.
 */
package hk.teldato.cutrees.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.teldato.cutrees.R;

public class SectionView extends LinearLayout {
	private TextView section;
	
	public SectionView(Context context) {
		super(context);

		section = new TextView(context);
		section.setBackgroundColor(Color.GRAY);
        section.setBackgroundResource(R.drawable.sectionheaderbackground);
        section.setTextColor(Color.WHITE);
        // Shadow blur radius 1, offset one pixel right and down, in opaque dark grey.
        section.setShadowLayer(1, 1, 1, 0xff222222);
        
        Resources res = context.getResources();
        
        section.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.section_text_size));
        
        // Casting the float dimension truncates, so 7.8px becomes 7, while getDimensionPixelSize
        // above rounds.
        int texPaddingVertical = (int) res.getDimension(R.dimen.section_text_padding_vertical);
        int texPaddingHorizontal = (int) res.getDimension(R.dimen.section_text_padding_horizontal);
        section.setPadding(texPaddingHorizontal, texPaddingVertical, texPaddingHorizontal, texPaddingVertical);
         
		addView(section, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public void setTitle(String title) {
		section.setText(title);
	}
}
