/*
 * Builds the four editions from parallel static arrays indexed in EditionType order. It exposes
 * them as list entries, as a static map keyed by type, and as the CA, FR, UK and US shortcuts. The
 * constructor fills all three, so it must run before the static lookups are used; until then
 * get(EditionType) returns null and the shortcuts are null.
 */
package com.ralnedor.android.library.feedapp;

import com.ralnedor.android.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class EditionList extends ArrayList<Edition> {
	private static final long serialVersionUID = 1L;
	
	public static EditionType[] editionTypes = EditionType.values();
	/**
	 * These arrays must keep the Canada, France, UK, US order of EditionType, because the
	 * constructor pairs them by index.
	 */
	private static Locale[] locales = {Locale.CANADA, Locale.FRANCE, Locale.UK, Locale.US};
	public static String[] verticalTypePrefixes = {"Canada_", "France_", "UK_", ""};
	public static String[] displayNames = {"Canada", "France", "U.K.", "U.S."};
	private static int[] displayNameIds = {R.string.phrase_country_ca, R.string.phrase_country_fr,
							   R.string.phrase_country_uk, R.string.phrase_country_us};
	private static String[] displayNamesShort = {"CA", "FR", "UK", "US"};
		
	protected static HashMap<EditionType, Edition> editions = new HashMap<EditionType, Edition>();
	
	public static Edition CA;
	public static Edition FR;
	public static Edition UK;
	public static Edition US;
	public static EditionList editionList;

	public enum EditionType {
		Canada,
		France,
		UK,
		US
	}
	
	public EditionList() {
		for (int i = 0; i < editionTypes.length; i++) {
			Edition edition = new Edition(editionTypes[i], locales[i], verticalTypePrefixes[i], displayNames[i], displayNamesShort[i]); 
			add(edition);
			editions.put(editionTypes[i], edition);			
		}
		editionList = this;
		// These shortcuts assume list indexes 0 to 3 follow the enum order.
		CA = editionList.get(0);
		FR = editionList.get(1);
		UK = editionList.get(2);
		US = editionList.get(3);
	}	
	
	public static Edition get(EditionType editionType) {
		return editions.get(editionType);
	}
	
	// get edition by display name code
	public static Edition get(String countryCode) {
		// The match on short names ignores case, so "ca" gives Canada. "GB" is also accepted for
		// the UK, and null or any other code falls back to US.
		if (countryCode != null) {
			for (int i = 0; i < displayNamesShort.length; i++) {
				if (displayNamesShort[i].equalsIgnoreCase(countryCode))
					return editions.get(editionTypes[i]);
			}			
			if (countryCode.equalsIgnoreCase("GB"))
				return UK;
		} 
			
		return US;
	}
		
	/**
	 * Refills the shared displayNames array with localized strings on each call, so a suffix added
	 * earlier never builds up. When the current edition is FR, each name gets its short code in
	 * parentheses, so the Canada entry ends with " (CA)". The same static array is returned, so a
	 * later call changes what earlier callers hold.
	 */
	public static String[] getEnabledDisplaynames() {
		for (int i = 0; i < EditionList.displayNames.length; i++) {
			displayNames[i] = AppHuffPost.app.getString(displayNameIds[i]); 
			if (VerticalList.edition == EditionList.FR) 
				displayNames[i] += " (" + displayNamesShort[i] + ")";
		}
		return EditionList.displayNames;
	}
}
