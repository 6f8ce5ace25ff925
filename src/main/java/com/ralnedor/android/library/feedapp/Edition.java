/*
 * Value holder for one regional edition: its enum type, locale, prefix for vertical type names,
 * and full and short display names, all set by EditionList. toString gives the enum name, for
 * example "Canada".
 */
package com.ralnedor.android.library.feedapp;

import java.util.Locale;

public class Edition {

    public EditionList.EditionType editionType;
    public Locale locale;
    public String verticalTypePrefix;
    public String displayName;
    public String displayNameShort;
   
    public Edition(EditionList.EditionType editionType, Locale locale, String verticalTypePrefix, String displayName, String displayNameShort) {
    	this.editionType = editionType;
    	this.locale = locale;
    	this.verticalTypePrefix = verticalTypePrefix;
    	this.displayName = displayName;
    	this.displayNameShort = displayNameShort;
    }
    
    @Override
    public String toString() {
    	return editionType.toString();
    }

}
