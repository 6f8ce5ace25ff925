/*
 * Turns the raw status string into a StatusType by case-insensitive name match; null, unknown text
 * and INVALID_VERSION all give PROMPT_UPGRADE.
 */
package com.ralnedor.android.api.v1_1.models;

public class Version {	
	private String status;
	
	public enum StatusType {  	
		DO_NOTHING, FORCE_UPGRADE, PROMPT_UPGRADE, NEWER_VERSION, INVALID_VERSION
	}
	
	public StatusType getStatus() {
		StatusType type = StatusType.PROMPT_UPGRADE;
		
		for (StatusType st : StatusType.values()) {
			if (st.toString().equalsIgnoreCase(status)) {
				if (st == StatusType.INVALID_VERSION) {
					type = StatusType.PROMPT_UPGRADE;
				} else {
					type = st;
				}
				
				break;
			}
		}
		
		return type;
	}
}
