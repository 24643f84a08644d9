/*
 * Pairs an English and a Chinese title and returns the Chinese one only when Model.locale is
 * TRADITIONAL_CHINESE.
 */
package hk.teldato.cutrees.model;

import java.util.Locale;

public class Section {
	public String eTitle;
	public String cTitle;
	
	public Section(String eTitle, String cTitle) {
		this.eTitle = eTitle;
		this.cTitle = cTitle;
	}
	
	public String getLocalizedSection() {
		if(Model.locale.equals(Locale.TRADITIONAL_CHINESE))
			return cTitle;
		else
			return eTitle;
	}
}
