/*
 * Maps each grid cell shape to a pair of layout resources and picks one per entry: the first of
 * the pair when the entry has both a wide and a square image, the second otherwise. The splash and
 * blank shapes use the same layout for both cases, so for them the entry's images do not matter.
 */
package com.ralnedor.android.section2.grid;

import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.models.Entry;

public enum CellType {
	WIDE_SPLASH    (R.layout.splash_news_item, R.layout.splash_news_item),
	SQUARE_SPLASH  (R.layout.splash_news_item, R.layout.splash_news_item),
	WIDE           (R.layout.wide_news_item,   R.layout.wide_blog_item),
	SQUARE         (R.layout.square_news_item, R.layout.square_blog_item),
	WIDE_BLANK     (R.layout.wide_blank_item,  R.layout.wide_blank_item),
	SQUARE_BLANK   (R.layout.square_blank_item, R.layout.square_blank_item);
	
	public final int newsResId;
	public final int blogResId;

	CellType(int newsResId, int blogResId) {
		this.newsResId = newsResId;
		this.blogResId = blogResId;
	}
	
	public int getLayoutId(Entry entry) {
		return hasImages(entry) ? this.newsResId : this.blogResId;
	}

	/**
	 * Both images must be non-null; an entry with only one of the two counts as having no images
	 * and gets the second layout.
	 */
	private boolean hasImages(Entry entry) {
		return entry.getImageWide() != null && entry.getImageSquare() != null;
	}
}
