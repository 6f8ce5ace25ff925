/*
 * Fills the inherited verticals map with a new PhoneVertical for each entry of
 * Vertical.verticalTypes, keyed by that type.
 */
package com.ralnedor.android;

import com.ralnedor.android.library.feedapp.Edition;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

public class PhoneVerticalList extends VerticalList {

	private static final long serialVersionUID = 1L;

	public PhoneVerticalList(Edition ed) {
		super(ed);
	}

	@Override
	public void initAllVerticals(){
		// Clearing first means repeated calls rebuild the map instead of keeping stale entries.
		verticals.clear();
		Vertical vt = null;
		for(int i=0; i<Vertical.verticalTypes.length; i++){
			 vt = new PhoneVertical(Vertical.verticalTypes[i]);
			 verticals.put(Vertical.verticalTypes[i], vt);
		}
	}
}
