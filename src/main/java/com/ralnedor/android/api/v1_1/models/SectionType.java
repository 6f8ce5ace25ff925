/*
 * Section kinds; createSection builds a Section of the constant's own type.
 */
package com.ralnedor.android.api.v1_1.models;

public enum SectionType {

    SECTION, BNP, AUTHOR;
	
	public Section createSection(String label, String id, String jsonUrl) {
		return Section.create(this, label, id, jsonUrl);
	}
}
