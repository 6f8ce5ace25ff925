/*
 * Builds an ad request URL from a base URL and publisher, ad space and format values, with the ad
 * count fixed at 1 and the offline flag fixed at false. Parses the XML ad response through a
 * static SAX handler shared by all instances, collecting each ad element into an AdData. Each
 * AdData gets its uid, expiry, session id, image and tracking URLs, and its click target. The
 * click target comes from a transfer element, or from embedded markup content that is parsed again
 * by a second static handler. That second handler looks for the first anchor that wraps an image.
 * Both handlers keep state between parses, so each exposes a reset. A static map of soft
 * references serves as an image cache.
 */
package com.garrobex.mobile.core.ads;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AdRequest {

    // Attributes
    private AdData mAd;
    /**
     * Appended to directly with "pub-id=", so it must already end where the query parameters
     * begin.
     */
    private String AD_REQUEST_BASE_URL;

    private String PUB_ID;
    private String AD_SPACE_ID;
    private String AD_FORMAT;
    private final String NUM_AD = "1";
    private final String OFF_LINE_FLAG = "false";

    // cache entry holding an ad bitmap
    private static class CacheEntry {
        public Bitmap mBitmap;
    }

    /**
     * Created by the first constructor call and shared by all later instances.
     */
    private static Random mRandom;

    // image cache and shared xml parsing state
    private static final int MAX_IMAGES_IN_CACHE = 5;
    /**
     * One handler shared by every request; its fields persist between parses, so reset must run
     * before each new parse.
     */
    private static AdCallResponseHandler mHandler = new AdCallResponseHandler();
    private static HTMLAdContentHandler mHTMLHandler = new HTMLAdContentHandler();
    private static SAXParser mParser;
    private static SAXParser mHTMLParser;

    static {
        // With namespace awareness on, SAX passes the element's local name in the name argument
        // that the handlers compare against. If creating the parser fails, mHTMLParser stays null
        // and characters skips markup-content parsing.
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            mHTMLParser = factory.newSAXParser();
        } catch (Exception e) {
        }
    }

    private static HashMap<String, SoftReference<CacheEntry>> mImageCache = new HashMap<String, SoftReference<CacheEntry>>();

    public AdRequest(String p_baseURL, String p_pubID, String p_adSpaceID, String p_format, String p_adSize) {

        AD_REQUEST_BASE_URL = p_baseURL;

        PUB_ID = p_pubID;
        AD_SPACE_ID = p_adSpaceID;
        AD_FORMAT = p_format;

        if (mRandom == null) {
            mRandom = new Random();
        }
    }

    /**
     * Values are appended as given. For example, base "B", pub "p", space "s" and format "f" give
     * "Bpub-id=p&adspace-id=s&format=f&num-ads=1&offline=false".
     */
    private String constructAdRequestUrl() {
        // constructs the ad request url
        StringBuffer sb = new StringBuffer(AD_REQUEST_BASE_URL);
        sb.append("pub-id=");
        sb.append(PUB_ID);
        sb.append("&adspace-id=");
        sb.append(AD_SPACE_ID);
        sb.append("&format=");
        sb.append(AD_FORMAT);
        sb.append("&num-ads=");
        sb.append(NUM_AD);
        sb.append("&offline=");
        sb.append(OFF_LINE_FLAG);
        return sb.toString();
    }

    static class AdCallResponseHandler extends DefaultHandler {
        private boolean mHasProblem = false;
        private String mCurrentElementName;
        private Vector<AdData> mAdVector;
        private AdData mCurrentAd;
        private String mCurrentAnchorHref;
        private String mCurrentAnchorImgUrl;
        private String mCurrent3rdPartyUrl;
        private String mCurrentTrackUrl;
        private StringBuilder mMarkupContent = new StringBuilder();

        public AdCallResponseHandler() {
            // Allocate the ad vector.
            mAdVector = new Vector<AdData>();
        }

        /**
         * Leaves mMarkupContent alone; that buffer is cleared instead whenever a markup-content
         * element starts.
         */
        public void reset() {
            // Reset the current state and the vector
            mHasProblem = false;
            mCurrentElementName = null;
            mCurrentAd = null;
            if (mAdVector != null && mAdVector.size() > 0) {
                mAdVector.removeAllElements();
            }
            mCurrentAnchorHref = null;
            mCurrentAnchorImgUrl = null;
            mCurrent3rdPartyUrl = null;
            mCurrentTrackUrl = null;
        }

        public boolean hasProblem() {
            return mHasProblem;
        }

        /**
         * Returns null when no ad element has been closed since the last reset.
         */
        public AdData getFirstAd() {
            AdData res = null;

            // Return the first ad in the vector if we have one
            if (mAdVector != null && mAdVector.size() > 0) {
                Object obj = mAdVector.elementAt(0);

                if (obj != null && obj instanceof AdData) {
                    res = (AdData)obj;
                }
            }
            return res;
        }

        public void startElement(String uri, String name, String qName, Attributes atts) {
            mCurrentElementName = name;

            // Sets a flag that reset clears again. The element name is compared without regard to
            // case, as are all names in this handler.
            if ("problem".equalsIgnoreCase(name)) {
                mHasProblem = true;
            } else if ("ad".equalsIgnoreCase(name)) {
                mCurrentAd = new AdData();

                if (atts != null) {
                    mCurrentAd.uid = atts.getValue("uid");
                    mCurrentAd.expires = atts.getValue("expires");
                }

                // Clear the anchor state left over from a previous ad.
                mCurrentAnchorHref = null;
                mCurrentAnchorImgUrl = null;
                mCurrent3rdPartyUrl = null;
                mCurrentTrackUrl = null;
            } else if ("media".equalsIgnoreCase(name)) {
                // Only media of type img is used. Its id, compared without regard to case, picks
                // the slot: img3p sets the third-party URL, img1 the image URL, and track the
                // tracking URL; any other id is ignored.
                String type = atts.getValue("type");
                String id = atts.getValue("id");

                if (type != null && id != null && "img".equalsIgnoreCase(type)) {
                    if (id.toLowerCase().equals("img3p")) {
                        mCurrent3rdPartyUrl = atts.getValue("src");
                    } else if (id.toLowerCase().equals("img1")) {
                        mCurrentAnchorImgUrl = atts.getValue("src");
                    } else if (id.toLowerCase().equals("track")) {
                        mCurrentTrackUrl = atts.getValue("src");
                    }
                }
            } else if ("markup-content".equalsIgnoreCase(name)) {
                // Empties the buffer so the previous ad's markup text is not joined to this one's.
                mMarkupContent.setLength(0);
            } else if ("transfer".equalsIgnoreCase(name)) {
                // Get the href if we don't already have it.
                if (mCurrentAnchorHref == null) {
                    mCurrentAnchorHref = atts.getValue("resource");
                }
            }
        }

        public void endElement(String uri, String name, String qName) {
            mCurrentElementName = null;
            if ("ad".equalsIgnoreCase(name)) {
                if (mAdVector != null && mCurrentAd != null) {
                    // URLs from media and transfer elements override whatever markup parsing set.
                    // For example, a transfer resource R plus markup yielding href H gives href R.
                    // The third-party and tracking URLs are copied even when null.
                    mCurrentAd.imgUrl = mCurrentAnchorImgUrl != null ? mCurrentAnchorImgUrl : mCurrentAd.imgUrl;
                    mCurrentAd.href = mCurrentAnchorHref != null ? mCurrentAnchorHref : mCurrentAd.href;
                    mCurrentAd.thirdPartyTrackUrl = mCurrent3rdPartyUrl;
                    mCurrentAd.trackUrl = mCurrentTrackUrl;
                    mAdVector.addElement(mCurrentAd);
                }
                mCurrentAd = null;
                mCurrentAnchorHref = null;
                mCurrentAnchorImgUrl = null;
            }
        }

        /**
         * SAX may deliver one text node in several chunks. Session-id text is therefore
         * concatenated, and markup is parsed again on each chunk using all text buffered so far.
         */
        public void characters(char ch[], int start, int length) throws SAXException {
            if (mCurrentAd != null) {
                if ("session-id".equalsIgnoreCase(mCurrentElementName)) {
                    mCurrentAd.sessionId = (mCurrentAd.sessionId == null ? "" : mCurrentAd.sessionId) + new String(ch, start, length);
                } else if ("markup-content".equalsIgnoreCase(mCurrentElementName) && mHTMLParser != null && mHTMLHandler != null && mCurrentAd != null) {
                    mMarkupContent.append(ch, start, length);
                    String adContentHTMLString = mMarkupContent.toString();
                    // The "</x>" suffix is appended before parsing. When the parse throws, the
                    // exception is swallowed and the ad's href and imgUrl keep their earlier
                    // values; the assignments below run only after a successful parse.
                    adContentHTMLString = new StringBuilder(adContentHTMLString).append("</x>").toString();

                    try {
                        InputStream is = new ByteArrayInputStream(adContentHTMLString.getBytes("UTF-8"));
                        mHTMLHandler.reset();
                        mHTMLParser.parse(is, mHTMLHandler);
                        mCurrentAd.href = mHTMLHandler.getHref();
                        mCurrentAd.imgUrl = mHTMLHandler.getImageUrl();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Each attribute element is written with empty content, for example "<dev-id></dev-id>",
     * inside attrs, dev-attrs and req-attrs wrappers.
     */
    private static String constuctRequestPostData() {
        StringBuffer sb = new StringBuffer();

        sb.append("<attrs xmlns='http://ad.m-adx.com/api'>");
        sb.append("<dev-attrs>");
        sb.append("<dev-id>");
        sb.append("");
        sb.append("</dev-id>");
        sb.append("<dev-ip>");
        sb.append("");
        sb.append("</dev-ip>");
        sb.append("<gway-ip>");
        sb.append("");
        sb.append("</gway-ip>");
        sb.append("<carrier-id>");
        sb.append("");
        sb.append("</carrier-id>");
        sb.append("<user-id>");
        sb.append("");
        sb.append("</user-id>");
        sb.append("<net-type>");
        sb.append("");
        sb.append("</net-type>");
        sb.append("</dev-attrs>");
        sb.append("<req-attrs>");
        sb.append("<app-id>");
        sb.append("");
        sb.append("</app-id>");
        sb.append("<zip>");
        sb.append("");
        sb.append("</zip>");
        sb.append("<kw>");
        sb.append("");
        sb.append("</kw>");
        sb.append("<norm-kw>");
        sb.append("");
        sb.append("</norm-kw>");
        sb.append("<lang>");
        sb.append("");
        sb.append("</lang>");
        sb.append("</req-attrs>");
        sb.append("</attrs>");
        return sb.toString();
    }

    /**
     * Finds the href of the first anchor that contains an image, together with that image's src.
     */
    static class HTMLAdContentHandler extends DefaultHandler {
        private String mFirstImageAnchorHref;
        private String mFirstImageAnchorImageUrl;

        public String getHref() {
            return mFirstImageAnchorHref;
        }

        public String getImageUrl() {
            return mFirstImageAnchorImageUrl;
        }

        public void reset() {
            mFirstImageAnchorHref = null;
            mFirstImageAnchorImageUrl = null;
        }

        /**
         * Once both values are set, later anchors and images are ignored.
         */
        private boolean alreadyFoundFirstImageAnchor() {
            return mFirstImageAnchorHref != null && mFirstImageAnchorImageUrl != null;
        }

        /**
         * Each new anchor overwrites an unfinished href. An image counts only inside an anchor
         * that carries an href; an anchor without href leaves the href null, so its image is
         * skipped.
         */
        public void startElement(String uri, String name, String qName, Attributes atts) {
            if ("a".equalsIgnoreCase(name)) {
                if (atts != null && !alreadyFoundFirstImageAnchor()) {
                    mFirstImageAnchorHref = atts.getValue("href");
                }
            } else if ("img".equalsIgnoreCase(name) && mFirstImageAnchorHref != null && atts != null && !alreadyFoundFirstImageAnchor()) {
                mFirstImageAnchorImageUrl = atts.getValue("src");
            }
        }

        public void endElement(String uri, String name, String qName) {
            // Closing an anchor without having found its image discards the href, so a later image
            // cannot pair with it. For example, <a href=A>text</a><a href=B><img src=I/></a>
            // yields href B and image I.
            if ("a".equalsIgnoreCase(name) && !alreadyFoundFirstImageAnchor()) {
                mFirstImageAnchorHref = null;
                mFirstImageAnchorImageUrl = null;
            }
        }
    }
}
