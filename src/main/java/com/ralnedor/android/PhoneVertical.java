/*
 * Builds the feed URL for one vertical: getFeedUrl chooses among three URL builders, depending on
 * isVertical and on whether the vertical belongs to the FR edition. Each builder is passed the key
 * from getFeedKey, which derives a key when the superclass gives none.
 */
package com.ralnedor.android;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.feedapp.EditionList;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.softcache.Feed;

public class PhoneVertical extends Vertical {

	public PhoneVertical(VerticalType vt) {
		super(vt, Feed.ContentType.Phone_Vertical_Package);
	}

	@Override
	public String getFeedUrl(VerticalType vt) {
		return isVertical ? Common.URLs.getPhoneFeedUrl(getFeedKey(vt))
			: isBelongToEdition(EditionList.FR) ?
				Common.URLs.getFrenchBigNewsUrl(getFeedKey(vt)) :
					Common.URLs.getBigNewsUrl(getFeedKey(vt));
	}

	@Override
	protected String getFeedKey(VerticalType vt){
		String feedKey = super.getFeedKey(vt);
		// With no inherited key, a non-vertical uses its unprefixed name with underscores turned
		// into hyphens and lowercased, so a name Foo_Bar gives foo-bar.
		if(feedKey == null){
			if(!isVertical){
				feedKey = this.getNameWithoutPrefix().replaceAll("_","-").toLowerCase();
			}else if(vt == VerticalType.Home) {
				feedKey = "Homepage";
			}else if(vt == VerticalType.UK_College){
				feedKey = "UK%20Universities%20&%20Education";
			}else if(vt == VerticalType.UK_Technology){
				feedKey = "UK%20Tech";
			}else {
				// Any other type uses its string form with underscores replaced by URL-encoded
				// spaces, so Latino_Voices gives Latino%20Voices.
				feedKey = vt.toString().replace("_", "%20");
			}
		}
		return feedKey;
	}

	@Override
	protected void reviseColors(){
		// Only these three types set isSwitchNavBarColor here; all other types keep whatever value
		// it already had.
		if(verticalType == VerticalType.Latino_Voices ||
		verticalType == VerticalType.Black_Voices 	 ||
		verticalType == VerticalType.Gay_Voices){
			isSwitchNavBarColor = true;
		}
	}
}
