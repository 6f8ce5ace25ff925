/*
 * Holds one article's fields and fills them from JSON: the constructor reads one of two JSON
 * shapes depending on CommonMacros.appType (phone or tablet), fromRelatedEntryData reads a
 * related-entry response, and appendToJSON writes the keys the phone branch mostly reads back.
 * Body text is lazy: getContent fetches the raw body from jsonUrl on first use and rewrites image
 * placeholders to use a content-provider prefix when the image is already cached. The static video
 * helpers find known embed markers in HTML and share the static lastIndex as a search cursor
 * across all articles and threads. Because of that cursor, isVideoEmbedded must run on the same
 * content before getContentWithoutVideo or getContentWithVideoWarning. fetchSGC asks for a promo
 * response, pulls an entry id out of it and loads that article.
 */
package com.ralnedor.android.library.feedapp;

import android.content.res.Configuration;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;
import com.ralnedor.android.library.softcache.SoftCacheBase;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 
 * This class represents an article
 * 
 */
public class Article {
	private final static String SGC_ARTICLE_ID_JSON_KEY = "entry_id";
	/**
	 * Key of the promo object in the ad response; the entry-id key above is read inside it as a
	 * string and parsed to an int.
	 */
	private final static String SGC_PROMO_JSON_KEY = "sgc_promo";
	private static HPLog hpLog = new HPLog(Article.class);
	public String verticalTypeName = null; // vertical type for Article;
	public String title = null;
	public String subtitle = null;
	public String author = null;
	public String authorIntroduction = null;
	public String authorImageUrl = null;
	public String datePublished = null;
	public String dateUpdated = null;
	public String content = null;
	public String webUrl = null;
	public String jsonUrl = null;
	public String smallImageUrl = null;
	public String largeImageUrl = null;
	public String splashImageUrl = null;
	public String splashImageLandUrl = null;
	public String relativeUrl = null;
	/**
	 * -1 means unknown; getSimpleContent derives the id from jsonUrl while it is still -1.
	 */
	public int entryId = -1;
	public String summary = null;
	public Vertical vertical = null;
	public String slideShowUrl = null;
	public boolean isHeadlineItem = false;
	public String rawContent = null;
	public String simpleContent = null;
	/**
	 * tagsName and tagsDir are parallel lists filled at the same index, and both stay null when
	 * there are no tags.
	 */
	public ArrayList<String> tagsName = null;
	public ArrayList<String> tagsDir = null;
	/**
	 * Only the tablet constructor sets this.
	 */
	public Common.PageType pageType;

	/**
	 * One marker per VideoType, indexed by ordinal, so this order must match the enum; the start
	 * and end tag arrays below use the same index.
	 */
	private static String[] videoTagStrs = {
			"http://pshared.5min.com/Scripts/PlayerSeed.js?sid=577&width=",
			"<embed src=\"http://svt.se/embededflash/2589229/play.swf\" type=\"application/x-shockwave-flash\"",
			"src=\"http://www.youtube.com/embed",
			"http://www.dailymotion.com/embed/video/",
			"object name=\"kaltura_player_1320412528\" id=\"kaltura_player_1320412528\" type=\"application/x-shockwave-flash\"" };
	/**
	 * The empty entries belong to YOUTUBE1 and KALTURA, which getContentWithoutVideo skips.
	 */
	private static String[] videoStartTagStrs = {
			"<script type=\"text/javascript\"", "", "<iframe ",
			"<iframe frameborder=\"0\" width=\"", "" };
	private static String[] videoEndTagStrs = { "</script>", "", "</iframe>",
			"</a></i>", "" };
	/**
	 * Shared search cursor for all video helpers; it is static, so every article and thread moves
	 * the same value.
	 */
	private static int lastIndex = 0;

	public static enum VideoType {
		FIVEMIN, YOUTUBE1, YOUTUBE2, DAILYMOTION, KALTURA
	}

	public Article() {

	}

	/**
	 * Any missing key throws JSONException, which is only logged, so fields read before the
	 * failure keep their values and the rest stay at their defaults.
	 */
	public Article(JSONObject jObject) {
		if (CommonMacros.appType == CommonMacros.AppType.phone) {
			try {
				verticalTypeName = jObject.getString("verticalType");
				title = jObject.getString("title");
				subtitle = jObject.getString("subtitle");
				author = jObject.getString("author");
				dateUpdated = jObject.getString("updated");
				entryId = jObject.getInt("entry_id");
				content = jObject.getString("content");
				smallImageUrl = jObject.getString("smallImageUrl");
				smallImageUrl = WebFetch.checkStringNullStrict(smallImageUrl);
				largeImageUrl = jObject.getString("largeImageUrl");
				largeImageUrl = WebFetch.checkStringNullStrict(largeImageUrl);
				splashImageUrl = jObject.getString("splashImageUrl");
				splashImageUrl = WebFetch.checkStringNullStrict(splashImageUrl);
				splashImageLandUrl = jObject.getString("splashImageLandUrl");
				splashImageLandUrl = WebFetch
						.checkStringNullStrict(splashImageLandUrl);
				authorImageUrl = jObject.getString("authorImageUrl");
				authorImageUrl = WebFetch.checkStringNullStrict(authorImageUrl);
				webUrl = jObject.getString("webUrl");
				vertical = VerticalList.getWild(jObject.getString("vertical"));
				JSONArray jsonTagsName = jObject.getJSONArray("tagsName");
				JSONArray jsonTagsDir = jObject.getJSONArray("tagsDir");
				// An empty name array leaves both lists null; tagsDir is read at each tagsName
				// index, so a shorter tagsDir throws JSONException and the catch below stops
				// parsing.
				if (jsonTagsName != null) {
					if (jsonTagsName.length() == 0) {
						tagsName = null;
						tagsDir = null;
					} else {
						tagsName = new ArrayList<String>();
						tagsDir = new ArrayList<String>();
						for (int i = 0; i < jsonTagsName.length(); i++) {
							tagsName.add(jsonTagsName.getString(i));
							tagsDir.add(jsonTagsDir.getString(i));
						}
					}
				} else {
					tagsName = null;
				}
			} catch (JSONException e) {
				hpLog.e(e);
				hpLog.i(jObject.toString());
			}

		} else if (CommonMacros.appType == CommonMacros.AppType.tablet) {
			try {
				title = jObject.getString("title");
				author = jObject.getString("author");
				authorIntroduction = jObject.getString("author_byline");
				// A short placeholder byline such as "{}" (length 2) is treated as no byline.
				if (authorIntroduction.contains("{}")
						&& authorIntroduction.length() < 10) {
					authorIntroduction = null;
				}
				authorImageUrl = jObject.getString("author_image");
				authorImageUrl = WebFetch.checkStringNullStrict(authorImageUrl);
				dateUpdated = jObject.getString("updated");
				datePublished = jObject.getString("published");
				entryId = jObject.getInt("entry_id");
				largeImageUrl = jObject.getString("full_image");
				largeImageUrl = WebFetch.checkStringNullStrict(largeImageUrl);
				// Swaps the "large300" image variant for "large", e.g. a path segment "/large300/"
				// becomes "/large/".
				if (largeImageUrl != null && largeImageUrl.contains("large300")) {
					largeImageUrl = largeImageUrl.replace("large300", "large");
				}
				vertical = VerticalList.getWild(jObject.getString("vertical"));
				// Unknown verticals fall back to the home vertical, so vertical.edition below is
				// never read from null.
				if (vertical == null) {
					vertical = VerticalList.getHome();
				}
				// Beta builds use the beta host with betaAccess as URL user info and rewrite the
				// dev asset host in the image URL.
				if (CommonMacros.isBetaTesting) {
					jsonUrl = "http://" + CommonMacros.betaAccess
							+ "@www.beta.newsfeed.example:8205"
							+ "/mobile/relatedEntries.php?entry_id=860060"
							+ "&device=android";
					if (largeImageUrl != null) {
						largeImageUrl = largeImageUrl.replaceAll(
								"dev.assets.newsfeed", "img.newsfeed");
					}
				} else {
					jsonUrl = Common.URLs.huffPost + "/mobile/relatedEntries.php?entry_id="
							+ entryId + "&device=android";
				}
				// An author image with no large image marks a Blog entry; anything else is News.
				if (authorImageUrl != null && largeImageUrl == null) {
					pageType = Common.PageType.Blog;
				} else {
					pageType = Common.PageType.News;
				}
				// datePublished is taken as MM?DD?YYYY in its first 10 chars: chars 6–10 are the
				// year, 0–2 the month, 3–5 the day, and the type letter is 'b' or 'n', giving
				// ".../YYYY/MM/DD/_n_<entryId>.html" for News. A string shorter than 10 throws
				// StringIndexOutOfBoundsException, which the JSONException handler does not catch.
				webUrl = Common.URLs.getHuffPost(vertical.edition)
						+ "/"
						+ datePublished.substring(6, 10)
						+ "/"
						+ datePublished.substring(0, 2)
						+ "/"
						+ datePublished.substring(3, 5)
						+ "/"
						+ "_"
						+ pageType.toString().toLowerCase().charAt(0)
						+ "_"
						+ entryId + ".html";
				slideShowUrl = jObject.getString("slideshow_url");
				summary = jObject.getString("summary");

			} catch (JSONException e) {
				hpLog.e(e);

			}
		}
	}

	/**
	 * A null argument leaves the article unchanged; splash images are cleared and vertical is
	 * reset to null, so a vertical name unknown to VerticalList falls back to the Home type name.
	 */
	public void fromRelatedEntryData(JSONObject json) {
		if (json != null) {
			try {
				entryId = json.getInt("entry_id");
				title = json.getString("title");
				subtitle = "";
				author = json.getString("author");
				dateUpdated = json.getString("updated");
				content = json.getString("entry_body");
				smallImageUrl = WebFetch.checkStringNullStrict(json
						.getString("mini_image"));
				largeImageUrl = WebFetch.checkStringNullStrict(json
						.getString("full_image"));
				splashImageUrl = null;
				splashImageLandUrl = null;
				authorImageUrl = WebFetch.checkStringNullStrict(json
						.getString("author_image"));
				summary = json.getString("summary");
				vertical = null;
				String strVertical = json.getString("vertical");
				if (strVertical != null
						&& VerticalList.get(strVertical) != null) {
					verticalTypeName = strVertical;
				} else if (vertical != null) {
					verticalTypeName = vertical.toString();
				} else {
					verticalTypeName = Vertical.VerticalType.Home.toString();
				}

				webUrl = json.getString("link");

			} catch (JSONException e) {
				hpLog.e(e);

			}

		}

	}

	/**
	 * jsonUrl is stored before fetching; if the fetch returns null, the overload above gets null
	 * and changes nothing else.
	 */
	public void fromRelatedEntryData(String jsonUrl) {
		this.jsonUrl = jsonUrl;
		String jsonStr = WebFetch.fetchFromString(this.jsonUrl);
		try {
			JSONObject json = jsonStr == null ? null : new JSONObject(jsonStr);
			fromRelatedEntryData(json);
		} catch (JSONException e) {
			hpLog.e(e);

		}
	}

	/**
	 * Null tag lists are written as empty arrays and a null vertical as JSON null; any exception
	 * is only logged, which can leave the stringer with a partial object.
	 */
	public void appendToJSON(JSONStringer json) {
		try {
			JSONArray jsonTagsName;
			if (tagsName == null) {
				jsonTagsName = new JSONArray();
			} else {
				jsonTagsName = new JSONArray(tagsName);
			}
			JSONArray array;
			if (tagsDir == null) {
				array = new JSONArray();
			} else {
				array = new JSONArray(tagsDir);
			}

			json.object().key("verticalType").value(verticalTypeName)
					.key("title").value(title).key("subtitle").value(subtitle)
					.key("author").value(author).key("updated")
					.value(dateUpdated).key("content").value(content)
					.key("entry_id").value(entryId).key("smallImageUrl")
					.value(smallImageUrl).key("largeImageUrl")
					.value(largeImageUrl).key("splashImageUrl")
					.value(splashImageUrl).key("splashImageLandUrl")
					.value(splashImageLandUrl).key("authorImageUrl")
					.value(authorImageUrl).key("webUrl").value(webUrl)
					.key("vertical").value(vertical == null ? JSONObject.NULL : vertical.verticalType)
					.key("summary").value(summary).key("tagsName")
					.value(jsonTagsName).key("tagsDir").value(array)
					.endObject();
		} catch (Exception e) {
			hpLog.e(e);
		}
	}

	public String getArticleJsonString() {
		JSONStringer json = new JSONStringer();
		appendToJSON(json);
		return json.toString();
	}

	/**
	 * Portrait picks the portrait splash and any other orientation the landscape one; when that is
	 * null, the large image is used instead.
	 */
	public String getSplashImageUrl() {
		String splashImageUrl;
		if (Common.orientation == Configuration.ORIENTATION_PORTRAIT) {
			splashImageUrl = this.splashImageUrl;
		} else {
			splashImageUrl = this.splashImageLandUrl;
		}
		if (splashImageUrl == null) {
			splashImageUrl = this.largeImageUrl;
		}
		return splashImageUrl;
	}

	/**
	 * Synchronized so calls on the same article run one at a time; any Throwable is logged and
	 * leaves rawContent as it was.
	 */
	public synchronized void fetchRawContent() {
		try {
			String temp;
			if (CommonMacros.isBetaTesting) {
				temp = WebFetch.fetchFromString(jsonUrl,
						CommonMacros.betaUserName,
						CommonMacros.betaPassWord);
			} else {
				temp = WebFetch.fetchFromString(jsonUrl);
			}
			if (temp != null) {
				JSONObject json = new JSONObject(temp);
				// Phone builds read "entry_body", tablet builds read "content".
				rawContent = json
						.getString(CommonMacros.appType == CommonMacros.AppType.phone ? "entry_body"
								: "content");
				// Strips this server marker when it prefixes the body so it does not show up in
				// the page.
				if (rawContent.startsWith("<!-- Too many connections -->")) {
					rawContent = rawContent.substring(("<!-- Too many connections -->").length());
					hpLog.w("<!-- Too many connections --> detected and removed");
				}
			}
		} catch (Throwable e) {
			hpLog.e(e);
			hpLog.i(jsonUrl);
		}
	}

	public String getContent() {
		return getContent(false);
	}

	/**
	 * Fetches only while content is null; after a failed fetch content stays null, so the next
	 * call tries again.
	 */
	public String getContent(boolean isCheckImageSame) {
		if (content == null) {

			fetchRawContent();
			if (rawContent != null) {
				content = modifyRawContentImageUrl(rawContent,isCheckImageSame);
			} else {
				content = null;
			}
		}

		return content;

	}

	/**
	 * Takes the text from just after the first "LoadEntryImage:" up to and including the next
	 * ".jpg" and compares it case-insensitively, e.g. "LoadEntryImage:X.jpg" gives "X.jpg". The
	 * page must contain that marker followed by ".jpg", or substring can throw.
	 */
	public boolean isSameImageUrl(String page, String largeImageUrl) {
		String conStr = "LoadEntryImage:";
		int i = page.indexOf(conStr);
		int j = page.indexOf(".jpg", i);
		int len = conStr.length();
		String url = page.substring(i + len, j + 4);
		return url.equalsIgnoreCase(largeImageUrl);

	}

	/**
	 * The entry image is looked up in imageCache and the author image in thumbCache; when an image
	 * is cached in any state, its placeholder becomes the content-provider prefix, otherwise the
	 * placeholder is removed and the plain URL stays.
	 */
	public String modifyRawContentImageUrl(String rawContent,
			boolean isCheckImageSame) {

		String entryImagePre = "";

		if (largeImageUrl != null) {
			SoftCacheBase.CacheStatus imageStatus = AppHuffPost.fileSoftCache.imageCache
					.getStatus(largeImageUrl);
			if (imageStatus != SoftCacheBase.CacheStatus.CACHE_NONE) {
				// With isCheckImageSame set, the prefix is used only when the page's own entry
				// image equals largeImageUrl.
				if (!isCheckImageSame
						|| (isCheckImageSame && isSameImageUrl(rawContent,
								largeImageUrl))) {
					entryImagePre = CommonMacros.thumbnailContentProviderPreFix;
				}
			}
		}
		String authorImagePre = "";
		if (authorImageUrl != null) {
			SoftCacheBase.CacheStatus imageStatus = AppHuffPost.fileSoftCache.thumbCache
					.getStatus(authorImageUrl);
			if (imageStatus != SoftCacheBase.CacheStatus.CACHE_NONE) {
				authorImagePre = CommonMacros.thumbnailContentProviderPreFix;
			}
		}
		// Beta builds always drop the entry marker and rewrite the dev asset host.
		if (CommonMacros.isBetaTesting) {
			return rawContent.replace("LoadAuthorImage:", authorImagePre)
					.replace("LoadEntryImage:", "")
					.replaceAll("dev.assets.newsfeed", "img.newsfeed");
		} else {
			return rawContent
					.replace("LoadAuthorImage:", authorImagePre)
					.replace("LoadEntryImage:", entryImagePre);
		}

	}

	/**
	 * Always fetches the phone-form related entry, with no check for an earlier result; if the
	 * fetch or parse fails, the previous simpleContent is returned.
	 */
	public String getSimpleContent() {
		if (entryId == -1) {
			entryId = Common.URLs.getEntryID(jsonUrl);
		}
		String url = Common.URLs.getRelatedEntry(entryId, CommonMacros.AppType.phone);
		try {
			String jsonStr = WebFetch.fetchFromString(url);
			if (jsonStr != null) {
				JSONObject json = new JSONObject(jsonStr);
				simpleContent = json.getString("entry_body");
			}
		} catch (JSONException e) {
			hpLog.e(e);
		}
		return simpleContent;

	}

	public static VideoType isVideoEmbedded(String content, int startIndex) {
		// Resets the shared cursor so the scan starts at the beginning of content.
		lastIndex = 0;
		return isVideoEmbedded(content);
	}

	/**
	 * Types are tried in enum order, not by position in the text; the first marker found at or
	 * after lastIndex moves the cursor there. When none is found the cursor goes back to 0 and
	 * null is returned; null content returns null with the cursor untouched.
	 */
	public static VideoType isVideoEmbedded(String content) {
		if (content != null) {
			for (int i = 0; i < VideoType.values().length; i++) {
				int index = content.indexOf(videoTagStrs[i], lastIndex);
				if (index != -1) {
					lastIndex = index;
					return VideoType.values()[i];
				}
			}
			lastIndex = 0;
		}
		return null;
	}

	/**
	 * Works on a local copy, so the content field is not changed; each marker's first occurrence
	 * is resized, and YOUTUBE2 is skipped.
	 */
	public String getContentWithVideoFitToWindow(int newWidth) {
		String content = this.content;
		for (int i = 0; i < VideoType.values().length; i++) {
			if (i != VideoType.YOUTUBE2.ordinal()) {
				content = replaceNumbers(content, videoTagStrs[i], newWidth);
			}
		}
		return content;

	}

	/**
	 * Reads the two numbers after the first pattern match as width and height and scales the
	 * longer side down to newWidth with integer math. For example, 640x360 with newWidth 320 gives
	 * 320x180, and 300x600 with newWidth 200 gives 100x200. The edited substring then replaces
	 * every identical occurrence in text.
	 */
	public static String replaceNumbers(String text, String patternStr,
			int newWidth) {
		int iStart = text.indexOf(patternStr);
		if (iStart != -1) {
			int iWidth = iStart + patternStr.length();
			int width = Common.getNextNumber(text, iWidth);
			int iHeight = Common.locateNextNumber(text, iWidth)
					+ Integer.valueOf(width).toString().length();
			int height = Common.getNextNumber(text, iHeight);
			int iEnd = Common.locateNextNumber(text, iHeight)
					+ Integer.valueOf(height).toString().length();
			String subStr = text.substring(iStart, iEnd);
			String newSubStr = subStr;
			if (width > height) {
				if (width > newWidth) {
					int newHeight = newWidth * height / width;
					hpLog.i("resize to : " + newWidth + "," + newHeight);
					newSubStr = Common.replaceNumber(newSubStr, width, newWidth);
					newSubStr = Common.replaceNumber(newSubStr, height,
							newHeight);
					text = text.replace(subStr, newSubStr);
				}
			} else {
				if (height > newWidth) {
					int newHeight = newWidth * width / height;
					hpLog.i("resize to : " + newWidth + "," + newHeight);
					newSubStr = Common.replaceNumber(newSubStr, width, newHeight);
					newSubStr = Common.replaceNumber(newSubStr, height, newWidth);
					text = text.replace(subStr, newSubStr);
				}
			}
		}

		return text;
	}

	public static String getContentWithoutVideo(String content,
			VideoType videoType, String strPlaceHolder) {
		// Works from the cursor left by isVideoEmbedded: it backs up to the start tag before the
		// marker and removes everything through the end tag. For example, start 10, end tag at 50
		// with "</iframe>" (9 chars) replaces [10, 59) with the placeholder.
		if (videoType != VideoType.YOUTUBE1 && videoType != VideoType.KALTURA) {
			String startTag = videoStartTagStrs[videoType.ordinal()];
			String endTag = videoEndTagStrs[videoType.ordinal()];

			int videoIndex = content.indexOf(
					videoTagStrs[videoType.ordinal()], lastIndex);
			int startIndex = content.lastIndexOf(startTag, videoIndex);
			int endIndex = content.indexOf(endTag, startIndex);
			if (startIndex >= 0 && startIndex <= endTag.length() + endIndex
					&& endTag.length() + endIndex <= content.length() - 1) {
				// Moves the cursor past the inserted placeholder so the next search starts after
				// it.
				lastIndex = startIndex + strPlaceHolder.length();
				content = content.replace(
						content.substring(startIndex, endTag.length()
								+ endIndex), strPlaceHolder);
			} else {
				// Skips this video, so the next search does not find it again.
				lastIndex = videoIndex + 1;
				if (startIndex < 0) {
					hpLog.w(content.substring(Math.max(0, videoIndex - 100),
							content.length() - 1));

				} else {
					hpLog.w(content.substring(startIndex, content.length() - 1));
				}

			}
		}

		return content;
	}

	/**
	 * Keeps the video and inserts the warning before its start tag, or at position 0 when no start
	 * tag precedes the marker; with an empty start tag, lastIndexOf returns the marker position
	 * itself.
	 */
	public static String getContentWithVideoWarning(String content,
			VideoType videoType, String strWarning) {

		String startTag = videoStartTagStrs[videoType.ordinal()];
		String endTag = videoEndTagStrs[videoType.ordinal()];
		int videoIndex = content.indexOf(videoTagStrs[videoType.ordinal()],
				lastIndex);
		int startIndex = content.lastIndexOf(startTag, videoIndex);
		int endIndex = content.indexOf(endTag, videoIndex);
		// The insertion shifts the end tag right by the warning's length, so this puts the cursor
		// at the end tag in the new text.
		lastIndex = endIndex + strWarning.length();
		hpLog.d("getContentWithVideoWarning");

		return content.substring(0, Math.max(startIndex, 0)).concat(strWarning)
				.concat(content.substring(Math.max(startIndex, 0)));
	}

	/**
	 * When "Related Videos" is followed by "<table>", and a random draw is at most the configured
	 * ad percentage, a linked image is inserted just before that table.
	 */
	public String getContentWithEmbeddedAd(String content) {
		if (content != null) {
			int i = content.indexOf("Related Videos");
			if (i >= 0) {
				i = content.indexOf("<table>", i);
				if (i >= 0
						&& Math.random() <= CommonMacros.verizonAdPercentage) {
					String url = "http://img.newsfeed.example/CarrierLTE_xhdpi.png";
					String link = "http://network4g.carrier.example/mobile";
					String key = SoftCacheBase.md5(url);
					SoftCacheBase.CacheStatus cs = AppHuffPost.fileSoftCache.imageCache
							.getStatus(key);
					// A copy on disk, even an expired one, is served through the content-provider
					// prefix; otherwise a fetch into the cache is forced and the remote URL is
					// used this time.
					if (cs == SoftCacheBase.CacheStatus.CACHE_DISK
							|| cs == SoftCacheBase.CacheStatus.CACHE_DISK_EXPIRED) {
						url = CommonMacros.imageContentProviderStr + url;

					} else {

						AppHuffPost.fileSoftCache.imageCache.forceGet(key);
					}

					String strAd = "<a href=\"" + link + "\"><img src=\"" + url
							+ "\"  href=\"" + link + "\"/></a>";
					content = content.substring(0, i).concat(strAd)
							.concat(content.substring(i));
				}
			}
		}
		return content;
	}

	/**
	 * Returns null when offline, when the URL cannot be built, when the fetch or parse fails, or
	 * when no positive entry id is found.
	 */
	public static Article fetchSGC() {
		Article sgcArticle = null;

		if (Common.Connectivity.isConnected()) {
			URL sgcURL;
			JSONObject sgcJson = null;

			int articleEntryId = 0;
			try {
				sgcURL = new URL(Common.URLs.huffPost + "/ads/ad_request.php?site=business&device=android&page_type=front&entry_id=123456&entry_keywords=ad,key,words&v=2.3");
			} catch (MalformedURLException e1) {
				hpLog.e(e1);
				hpLog.d("Malformed SGC URL exception.");
				return sgcArticle;
			}
			String jsonStr;
			try {
				jsonStr = WebFetch.fetchFromURL(sgcURL);
				if (jsonStr != null) {
					sgcJson = new JSONObject(jsonStr);
				} else {
					sgcJson = null;
				}
			} catch (Exception e) {
				hpLog.e(e);
			}

			// need to parse it to get ID
			if (sgcJson != null) {
				articleEntryId = getArticleEntryId(sgcJson);
			}
			if (articleEntryId > 0) {
				// fetch the promoted article's data
				sgcArticle = new Article();
				sgcArticle.fromRelatedEntryData(Common.URLs
						.getRelatedEntry(articleEntryId));
			}
		}

		return sgcArticle;
	}

	/**
	 * Returns 0 when the promo object or its id is missing or the id is not numeric, since both
	 * exceptions are swallowed; callers treat 0 as no promo.
	 */
	private static int getArticleEntryId(JSONObject response) {
		int articleId = 0;
		JSONObject sgcPromo;

		try {
			sgcPromo = response.getJSONObject(SGC_PROMO_JSON_KEY);
			if (sgcPromo != null) {
				String entryId = sgcPromo.getString(SGC_ARTICLE_ID_JSON_KEY);
				articleId = Integer.parseInt(entryId);
			}

		} catch (JSONException e) {
		} catch (NumberFormatException nfe) {
		}
		return articleId;
	}

}
