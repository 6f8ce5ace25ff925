/*
 * Represents one slide of a slideshow, built either from a local drawable resource or from a feed
 * JSON object, with rating fields filled in later by fromTop5JSON. A JSON error is logged rather
 * than thrown, so a partly parsed slide keeps default values for the fields it did not reach.
 */
package com.ralnedor.android.library.feedapp;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Slide {

	private static HPLog hpLog = new HPLog(Slide.class);
	
	// Static data
	public int id;
	public String title;
	public String caption;
	public int imageResId;
	public String imageUrl;
	public String video_code;
	public String content_type;
	
	// Dynamic (top5)
	public int rating;
	public int votes;
	public int averageRating;
	
	public Slide(String title, String caption, int imageResId) {
		this.title = title;
		this.caption = caption;
		this.imageResId = imageResId;
		imageUrl = null;
	}
	
	// JSON
	public Slide(JSONObject jsonSlide) {
		// getString throws on the first missing key, so every field after that key stays null or
		// 0. A bad "slideimage_id" therefore leaves id at 0.
		try {
			imageUrl = jsonSlide.getString("image_path");
			id = Common.URLs.getIntFromString(jsonSlide.getString("slideimage_id"));
			title = jsonSlide.getString("slideshow_title");
			caption = jsonSlide.getString("slideshow_caption");
			video_code = jsonSlide.getString("video_code");
			content_type = jsonSlide.getString("content_type");
		} catch (JSONException e) {
			hpLog.e(e);
		}
	}
	
	// create/update dynamic content from top 5 JSON
	public void fromTop5JSON(JSONObject jsonTop5Slide) {
		try {
			rating = jsonTop5Slide.getInt("rating");
			votes = jsonTop5Slide.getInt("votes");
			// rating is used as the total of all scores, so 17 over 4 votes gives 4.25, which
			// rounds to 4. Zero votes gives -1 instead of dividing by zero.
			averageRating = votes != 0 ? Math.round(((float) rating) / votes) : -1;				
		} catch (JSONException e) {
			hpLog.e(e);
		}
	}
}
