/*
 * Builds the relative request paths for tracking-pixel GIFs: each nested builder collects
 * URL-encoded key=value pairs and renders them as a fixed resource name followed by a query
 * string. Every setter sends its value through add or addIfNotNull, which encode the pair and
 * append it to that builder's own params list, then returns the builder so calls can be chained.
 * get() prefixes a resource name ending in ".gif?" and joins the collected pairs with '&' through
 * join, so pairs appear in the order the setters were called. Builders share no state with each
 * other, and each instance owns one list that only grows.
 */
package com.garrobex.mobile.sdk.player.metrics.pixel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Holds the encoding helpers and the per-pixel builders and has no fields of its own. Every nested
 * builder is static with only the implicit no-argument constructor, so it is created without an
 * outer instance. Across all builders here, pid and cb always go through add, and m.fwsitesection
 * always goes through addIfNotNull; which of the other keys are null-filtered differs from builder
 * to builder.
 */
public final class TrackingPixelsGenerator {

    /**
     * Appends a pair only when both key and value are non-null. A null on either side leaves
     * params unchanged, so the key is absent from the query rather than sent with an empty value.
     * For example, bid(null) adds nothing, while bid("7") adds "bid=7" through add. Setters use
     * this for their optional keys, so the length and content of get() output depends on which
     * values the caller supplied.
     */
    static void addIfNotNull(ArrayList<String> params, String key, String value) {
        if (key != null && value != null) {
            add(params, key, value);
        }
    }

    /**
     * Encodes key and value separately with URLEncoder's form encoding and stores them as one
     * "key=value" string. Because reserved characters inside a value are escaped, they cannot
     * split the pair or the query: the value "a&b c" is stored as "a%26b+c". Unlike addIfNotNull,
     * this method does no null check of its own, so setters that call it directly pass a null
     * value straight to URLEncoder.
     */
    static void add(ArrayList<String> params, String key, String value) {
        // If the UTF-8 encoding were reported as unsupported, the exception would be swallowed and
        // nothing appended. UTF-8 is a charset every Java platform must support, so this branch is
        // not reached on a conforming runtime.
        try {
            // Encoding happens before '=' is inserted, so this '=' and the '&' later added by join
            // are the only unescaped delimiters in the output. Letters, digits and '.', '-', '*',
            // '_' pass through unchanged, which is why the key m.fwsitesection keeps its dot. A
            // space becomes '+', not "%20".
            params.add(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException ignore) {}
    }

    /**
     * Concatenates the string forms of tokens, with the delimiter between neighbouring tokens but
     * never before the first or after the last. Example: delimiter "&" and tokens ["app_id=1",
     * "pid=2"] give "app_id=1&pid=2"; a single token gives just that token; an empty iterable
     * gives "". The raw Iterable accepts any element type, and each element is rendered by
     * StringBuilder.append(Object), which writes the text "null" for a null element.
     */
    public static String join(CharSequence delimiter, Iterable tokens) {

        final StringBuilder sb = new StringBuilder();
        // Starts true so the first pass only clears the flag, and every later pass writes the
        // delimiter before its token. This avoids having to trim a trailing delimiter after the
        // loop.
        boolean firstTime = true;
        for (Object token : tokens) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(token);
        }
        return sb.toString();
    }

    /**
     * Builder for the ad-start.gif path. Unlike most builders here, app_id, bcid and r are
     * null-filtered, so every key except pid and cb is dropped when its value is null. Pairs are
     * written in call order, not declaration order, and calling the same setter twice writes the
     * key twice.
     */
    public static final class AdStartPixel {

        /**
         * Encoded "key=value" strings in the order the setters ran. The reference is final, but
         * the list keeps growing, and get() reads it without clearing it. One instance can
         * therefore be rendered several times, and setter calls made after get() extend the next
         * result. ArrayList is unsynchronized, so an instance should be filled and read from one
         * thread at a time.
         */
        private final ArrayList<String> params = new ArrayList<>();

        /**
         * Null-filtered in this builder, whereas most other builders pass app_id to add without a
         * null check.
         */
        public AdStartPixel app_id(String app_id) {
            addIfNotNull(params, "app_id", app_id);
            return this;
        }

        public AdStartPixel bcid(String bcid) {
            addIfNotNull(params, "bcid", bcid);
            return this;
        }

        /**
         * Uses add rather than addIfNotNull, so pid gets no null filtering here. The same holds
         * for cb further down.
         */
        public AdStartPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public AdStartPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public AdStartPixel rid(String rid) {
            addIfNotNull(params, "rid", rid);
            return this;
        }

        /**
         * r is null-filtered here, as in AdServerRequestPixel; most other builders pass r to add
         * unconditionally.
         */
        public AdStartPixel r(String r) {
            addIfNotNull(params, "r", r);
            return this;
        }

        public AdStartPixel uuid(String uuid) {
            addIfNotNull(params, "uuid", uuid);
            return this;
        }

        public AdStartPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public AdStartPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        /**
         * The method name drops the dot, but the key written into the query is "m.fwsitesection".
         * URLEncoder leaves '.' as is, so the key arrives unchanged.
         */
        public AdStartPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * The result is relative, with no scheme or host before the resource name. With no setters
         * called, it returns "ad-start.gif?" with nothing after the '?'. Example: app_id("a") then
         * pid("p q") gives "ad-start.gif?app_id=a&pid=p+q".
         */
        public String get() {
            return "ad-start.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the display.gif path. app_id, bcid, pid, r and cb go through add with no null
     * check. bid, sid, dt, w, h, pt, pv, vvuid and m.fwsitesection are dropped when null.
     */
    public static final class DisplaysPixel {

        /**
         * Per-instance list of encoded pairs, filled by the setters in call order and read by
         * get() without being cleared.
         */
        private final ArrayList<String> params = new ArrayList<>();

        public DisplaysPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public DisplaysPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public DisplaysPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public DisplaysPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public DisplaysPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public DisplaysPixel dt(String dt) {
            addIfNotNull(params, "dt", dt);
            return this;
        }

        /**
         * Takes a String, so any numeric formatting is the caller's. The value is encoded exactly
         * as given and skipped when null; h below behaves the same.
         */
        public DisplaysPixel w(String w) {
            addIfNotNull(params, "w", w);
            return this;
        }

        public DisplaysPixel h(String h) {
            addIfNotNull(params, "h", h);
            return this;
        }

        public DisplaysPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public DisplaysPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public DisplaysPixel r(String r) {
            // Uses add, so unlike in AdStartPixel, r here is not filtered for null.
            add(params, "r", r);
            return this;
        }

        public DisplaysPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public DisplaysPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public DisplaysPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Returns "display.gif?" followed by the pairs joined with '&'. The resource name is
         * singular although the class name is plural.
         */
        public String get() {
            return "display.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the impression.gif path, with nine setters, the fewest of the builders here. It
     * has no vvuid setter. app_id, bcid, pid, r and cb use add; bid, pt, sid and m.fwsitesection
     * are dropped when null.
     */
    public static final class ImpressionsPixel {

        /**
         * Encoded pairs in call order; get() reads this list without clearing it.
         */
        private final ArrayList<String> params = new ArrayList<>();

        public ImpressionsPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public ImpressionsPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public ImpressionsPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public ImpressionsPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        /**
         * Declared before sid, but the output order follows the order in which the caller invokes
         * the setters, not this declaration order.
         */
        public ImpressionsPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public ImpressionsPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public ImpressionsPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public ImpressionsPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public ImpressionsPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * With nothing set, the result is "impression.gif?" with an empty query.
         */
        public String get() {
            return "impression.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the mrc-ad-view.gif path. app_id, bcid, pid, v, ap, at, vstd, r and cb are
     * appended through add with no null check. vid, bid, pt, pv, sid, vvuid and m.fwsitesection
     * are dropped when null, so a fully populated call chain can still yield a shorter query.
     */
    public static final class AdViewabilityPixel {

        /**
         * Encoded pairs in call order, shared by every setter of this instance and read by get().
         */
        private final ArrayList<String> params = new ArrayList<>();

        public AdViewabilityPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public AdViewabilityPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public AdViewabilityPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public AdViewabilityPixel v(String v) {
            add(params, "v", v);
            return this;
        }

        public AdViewabilityPixel ap(String ap) {
            add(params, "ap", ap);
            return this;
        }

        public AdViewabilityPixel at(String at) {
            add(params, "at", at);
            return this;
        }

        /**
         * Added unconditionally like the keys above it; the null-filtered keys start with vid
         * below.
         */
        public AdViewabilityPixel vstd(String vstd) {
            add(params, "vstd", vstd);
            return this;
        }

        public AdViewabilityPixel vid(String vid) {
            addIfNotNull(params, "vid", vid);
            return this;
        }

        public AdViewabilityPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public AdViewabilityPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public AdViewabilityPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public AdViewabilityPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public AdViewabilityPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public AdViewabilityPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public AdViewabilityPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public AdViewabilityPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Joins the pairs behind "mrc-ad-view.gif?". The hyphenated name is plain ASCII and is not
         * passed through URLEncoder.
         */
        public String get() {
            return "mrc-ad-view.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the ad-engine-flow.gif path, with the widest key set of the builders here.
     * app_id, bcid, pid, v, at, ap, r and cb use add. bid, vid, w, h, stg, pt, pv, sid, txid, rid,
     * rcid, aen, vvuid, aid and m.fwsitesection are dropped when null. Duplicate calls produce
     * duplicate keys, since nothing here checks for an existing entry.
     */
    public static final class AdEngineFlowPixel {

        /**
         * Encoded pairs in call order; get() reads this list without clearing it.
         */
        private final ArrayList<String> params = new ArrayList<>();

        public AdEngineFlowPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public AdEngineFlowPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public AdEngineFlowPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public AdEngineFlowPixel v(String v) {
            add(params, "v", v);
            return this;
        }

        public AdEngineFlowPixel at(String at) {
            add(params, "at", at);
            return this;
        }

        public AdEngineFlowPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public AdEngineFlowPixel vid(String vid) {
            addIfNotNull(params, "vid", vid);
            return this;
        }

        public AdEngineFlowPixel w(String w) {
            addIfNotNull(params, "w", w);
            return this;
        }

        public AdEngineFlowPixel h(String h) {
            addIfNotNull(params, "h", h);
            return this;
        }

        /**
         * Although declared between the null-filtered h and stg setters, ap uses add, so it is
         * never skipped for a null value.
         */
        public AdEngineFlowPixel ap(String ap) {
            add(params, "ap", ap);
            return this;
        }

        public AdEngineFlowPixel stg(String stg) {
            addIfNotNull(params, "stg", stg);
            return this;
        }

        public AdEngineFlowPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public AdEngineFlowPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public AdEngineFlowPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public AdEngineFlowPixel txid(String txid) {
            addIfNotNull(params, "txid", txid);
            return this;
        }

        public AdEngineFlowPixel rid(String rid) {
            addIfNotNull(params, "rid", rid);
            return this;
        }

        public AdEngineFlowPixel rcid(String rcid) {
            addIfNotNull(params, "rcid", rcid);
            return this;
        }

        public AdEngineFlowPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public AdEngineFlowPixel aen(String aen) {
            addIfNotNull(params, "aen", aen);
            return this;
        }

        public AdEngineFlowPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public AdEngineFlowPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        /**
         * aid appears only here and in AdIssuePixel; like most optional keys, it is skipped when
         * null.
         */
        public AdEngineFlowPixel aid(String aid) {
            addIfNotNull(params, "aid", aid);
            return this;
        }

        public AdEngineFlowPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Prefixes "ad-engine-flow.gif?" to the '&'-joined pairs; an empty builder gives the bare
         * prefix.
         */
        public String get() {
            return "ad-engine-flow.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the ad-engine-response.gif path. app_id, bcid, pid, v, at, ar, r and cb go
     * through add. bid, aert, vid, to, ft, pt, pv, sid, txid, rid, rcid, aen, vvuid and
     * m.fwsitesection are dropped when null. The keys ar, aert, to and ft appear in no other
     * builder.
     */
    public static final class AdEngineResponsePixel {

        /**
         * Encoded pairs in call order, read by get() without being cleared.
         */
        private final ArrayList<String> params = new ArrayList<>();

        public AdEngineResponsePixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public AdEngineResponsePixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public AdEngineResponsePixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public AdEngineResponsePixel v(String v) {
            add(params, "v", v);
            return this;
        }

        public AdEngineResponsePixel at(String at) {
            add(params, "at", at);
            return this;
        }

        /**
         * Added unconditionally, unlike the aert setter that follows, which skips null values.
         */
        public AdEngineResponsePixel ar(String ar) {
            add(params, "ar", ar);
            return this;
        }

        public AdEngineResponsePixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public AdEngineResponsePixel aert(String aert) {
            addIfNotNull(params, "aert", aert);
            return this;
        }

        public AdEngineResponsePixel vid(String vid) {
            addIfNotNull(params, "vid", vid);
            return this;
        }

        public AdEngineResponsePixel to(String to) {
            addIfNotNull(params, "to", to);
            return this;
        }

        public AdEngineResponsePixel ft(String ft) {
            addIfNotNull(params, "ft", ft);
            return this;
        }

        public AdEngineResponsePixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public AdEngineResponsePixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public AdEngineResponsePixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public AdEngineResponsePixel txid(String txid) {
            addIfNotNull(params, "txid", txid);
            return this;
        }

        public AdEngineResponsePixel rid(String rid) {
            addIfNotNull(params, "rid", rid);
            return this;
        }

        public AdEngineResponsePixel rcid(String rcid) {
            addIfNotNull(params, "rcid", rcid);
            return this;
        }

        public AdEngineResponsePixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public AdEngineResponsePixel aen(String aen) {
            addIfNotNull(params, "aen", aen);
            return this;
        }

        public AdEngineResponsePixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public AdEngineResponsePixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public AdEngineResponsePixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Returns "ad-engine-response.gif?" plus the joined pairs. Calling it again after more
         * setters includes both the old and the new pairs.
         */
        public String get() {
            return "ad-engine-response.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the ad-engine-request.gif path. Its key set matches AdEngineResponsePixel minus
     * ar, aert, to and ft. app_id, bcid, pid, v, at, r and cb use add; every other key is dropped
     * when null.
     */
    public static final class AdEngineRequestPixel {

        /**
         * Encoded pairs in call order; get() reads this list without clearing it.
         */
        private final ArrayList<String> params = new ArrayList<>();

        public AdEngineRequestPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public AdEngineRequestPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public AdEngineRequestPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public AdEngineRequestPixel v(String v) {
            add(params, "v", v);
            return this;
        }

        public AdEngineRequestPixel at(String at) {
            add(params, "at", at);
            return this;
        }

        public AdEngineRequestPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public AdEngineRequestPixel vid(String vid) {
            addIfNotNull(params, "vid", vid);
            return this;
        }

        public AdEngineRequestPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public AdEngineRequestPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public AdEngineRequestPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        /**
         * txid, rid and rcid are all null-filtered, so any subset of them may be absent from the
         * query.
         */
        public AdEngineRequestPixel txid(String txid) {
            addIfNotNull(params, "txid", txid);
            return this;
        }

        public AdEngineRequestPixel rid(String rid) {
            addIfNotNull(params, "rid", rid);
            return this;
        }

        public AdEngineRequestPixel rcid(String rcid) {
            addIfNotNull(params, "rcid", rcid);
            return this;
        }

        public AdEngineRequestPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public AdEngineRequestPixel aen(String aen) {
            addIfNotNull(params, "aen", aen);
            return this;
        }

        public AdEngineRequestPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public AdEngineRequestPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public AdEngineRequestPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Produces "ad-engine-request.gif?" followed by the '&'-joined pairs.
         */
        public String get() {
            return "ad-engine-request.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the ad-issue.gif path. app_id, bcid, pid, v, at, r and cb go through add. bid,
     * vid, dt, stg, pt, pv, sid, txid, rid, rcid, aen, vvuid, aid and m.fwsitesection are dropped
     * when null. It shares dt with DisplaysPixel and stg with AdEngineFlowPixel.
     */
    public static final class AdIssuePixel {

        /**
         * Encoded pairs in call order, read by get().
         */
        private final ArrayList<String> params = new ArrayList<>();

        public AdIssuePixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public AdIssuePixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public AdIssuePixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public AdIssuePixel v(String v) {
            add(params, "v", v);
            return this;
        }

        public AdIssuePixel at(String at) {
            add(params, "at", at);
            return this;
        }

        public AdIssuePixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public AdIssuePixel vid(String vid) {
            addIfNotNull(params, "vid", vid);
            return this;
        }

        /**
         * Skipped when null; dt is null-filtered in DisplaysPixel as well.
         */
        public AdIssuePixel dt(String dt) {
            addIfNotNull(params, "dt", dt);
            return this;
        }

        public AdIssuePixel stg(String stg) {
            addIfNotNull(params, "stg", stg);
            return this;
        }

        public AdIssuePixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public AdIssuePixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public AdIssuePixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public AdIssuePixel txid(String txid) {
            addIfNotNull(params, "txid", txid);
            return this;
        }

        public AdIssuePixel rid(String rid) {
            addIfNotNull(params, "rid", rid);
            return this;
        }

        public AdIssuePixel rcid(String rcid) {
            addIfNotNull(params, "rcid", rcid);
            return this;
        }

        public AdIssuePixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public AdIssuePixel aen(String aen) {
            addIfNotNull(params, "aen", aen);
            return this;
        }

        public AdIssuePixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public AdIssuePixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public AdIssuePixel aid(String aid) {
            addIfNotNull(params, "aid", aid);
            return this;
        }

        public AdIssuePixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Returns "ad-issue.gif?" plus the joined pairs; an empty builder gives just that prefix.
         */
        public String get() {
            return "ad-issue.gif?" + join("&", params);
        }


    }

    /**
     * Builder whose get() returns an "ad-request.gif?" path, the same resource name that
     * AdRequestPixel uses. The two differ in key set and null handling. Here app_id, bcid and r
     * are null-filtered, and only pid and cb go through add. It also carries uuid, which
     * AdRequestPixel does not.
     */
    public static final class AdServerRequestPixel {

        /**
         * Encoded pairs in call order; get() reads this list without clearing it.
         */
        private final ArrayList<String> params = new ArrayList<>();

        /**
         * Null-filtered here, as in AdStartPixel; in AdRequestPixel, app_id uses add.
         */
        public AdServerRequestPixel app_id(String app_id) {
            addIfNotNull(params, "app_id", app_id);
            return this;
        }

        public AdServerRequestPixel bcid(String bcid) {
            addIfNotNull(params, "bcid", bcid);
            return this;
        }

        public AdServerRequestPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public AdServerRequestPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public AdServerRequestPixel rid(String rid) {
            addIfNotNull(params, "rid", rid);
            return this;
        }

        /**
         * Skipped when null here, whereas AdRequestPixel passes r to add unconditionally.
         */
        public AdServerRequestPixel r(String r) {
            addIfNotNull(params, "r", r);
            return this;
        }

        public AdServerRequestPixel uuid(String uuid) {
            addIfNotNull(params, "uuid", uuid);
            return this;
        }

        public AdServerRequestPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public AdServerRequestPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public AdServerRequestPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Yields the same "ad-request.gif?" prefix as AdRequestPixel.get(), so only the query
         * pairs tell the two outputs apart.
         */
        public String get() {
            return "ad-request.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the "ad-request.gif?" path with app_id, bcid, pid, at, r and cb sent through
     * add. bid, vid, asn, pt, txid, pv, sid, vvuid and m.fwsitesection are dropped when null. asn
     * appears in no other builder.
     */
    public static final class AdRequestPixel {

        /**
         * Encoded pairs in call order, read by get().
         */
        private final ArrayList<String> params = new ArrayList<>();

        public AdRequestPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public AdRequestPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public AdRequestPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public AdRequestPixel at(String at) {
            add(params, "at", at);
            return this;
        }

        public AdRequestPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public AdRequestPixel vid(String vid) {
            addIfNotNull(params, "vid", vid);
            return this;
        }

        /**
         * Skipped when null, so the query carries asn only when the caller supplies a value.
         */
        public AdRequestPixel asn(String asn) {
            addIfNotNull(params, "asn", asn);
            return this;
        }

        public AdRequestPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public AdRequestPixel txid(String txid) {
            addIfNotNull(params, "txid", txid);
            return this;
        }

        public AdRequestPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public AdRequestPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public AdRequestPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public AdRequestPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public AdRequestPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public AdRequestPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Joins the pairs behind "ad-request.gif?". An empty builder gives the bare prefix.
         */
        public String get() {
            return "ad-request.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the video-stats.gif path. app_id, bcid, pid, r and cb use add. bid, nv, t, ac,
     * pt, pv, sid, vvuid and m.fwsitesection are dropped when null. nv and ac appear in no other
     * builder.
     */
    public static final class VideoStatsPixel {

        /**
         * Encoded pairs in call order; get() reads this list without clearing it.
         */
        private final ArrayList<String> params = new ArrayList<>();

        public VideoStatsPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public VideoStatsPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public VideoStatsPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public VideoStatsPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public VideoStatsPixel nv(String nv) {
            addIfNotNull(params, "nv", nv);
            return this;
        }

        /**
         * Null-filtered here and in VideoTimePixel, the only two builders with a t key.
         */
        public VideoStatsPixel t(String t) {
            addIfNotNull(params, "t", t);
            return this;
        }

        public VideoStatsPixel ac(String ac) {
            addIfNotNull(params, "ac", ac);
            return this;
        }

        public VideoStatsPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public VideoStatsPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public VideoStatsPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public VideoStatsPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public VideoStatsPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public VideoStatsPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public VideoStatsPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Returns "video-stats.gif?" followed by the '&'-joined pairs.
         */
        public String get() {
            return "video-stats.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the video-time.gif path. app_id, bcid, pid, vid, r and cb go through add. bid,
     * vpt, t, pct, pt, pv, sid, ts, seq, vvuid and m.fwsitesection are dropped when null.
     */
    public static final class VideoTimePixel {

        /**
         * Encoded pairs in call order, read by get().
         */
        private final ArrayList<String> params = new ArrayList<>();

        public VideoTimePixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public VideoTimePixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public VideoTimePixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        /**
         * Unlike the ad-engine and ad-issue builders, vid uses add here, so it gets no null
         * filtering.
         */
        public VideoTimePixel vid(String vid) {
            add(params, "vid", vid);
            return this;
        }

        public VideoTimePixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public VideoTimePixel vpt(String vpt) {
            addIfNotNull(params, "vpt", vpt);
            return this;
        }

        public VideoTimePixel t(String t) {
            addIfNotNull(params, "t", t);
            return this;
        }

        /**
         * pct appears only in this builder and is skipped when null.
         */
        public VideoTimePixel pct(String pct) {
            addIfNotNull(params, "pct", pct);
            return this;
        }

        public VideoTimePixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public VideoTimePixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public VideoTimePixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public VideoTimePixel ts(String ts) {
            addIfNotNull(params, "ts", ts);
            return this;
        }

        public VideoTimePixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public VideoTimePixel seq(String seq) {
            addIfNotNull(params, "seq", seq);
            return this;
        }

        public VideoTimePixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public VideoTimePixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public VideoTimePixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Produces "video-time.gif?" plus the joined pairs; an empty builder gives just that
         * prefix.
         */
        public String get() {
            return "video-time.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the video-quartile.gif path. app_id, bcid, pid, vid, q, r and cb use add. bid,
     * pt, pv, sid, vpt, ts, seq, vvuid and m.fwsitesection are dropped when null. It mirrors
     * VideoDecilesPixel, with q in place of d.
     */
    public static final class VideoQuartilesPixel {

        /**
         * Encoded pairs in call order; get() reads this list without clearing it.
         */
        private final ArrayList<String> params = new ArrayList<>();

        public VideoQuartilesPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public VideoQuartilesPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public VideoQuartilesPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public VideoQuartilesPixel vid(String vid) {
            add(params, "vid", vid);
            return this;
        }

        /**
         * Added unconditionally through add; q exists only in this builder.
         */
        public VideoQuartilesPixel q(String q) {
            add(params, "q", q);
            return this;
        }

        public VideoQuartilesPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public VideoQuartilesPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public VideoQuartilesPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public VideoQuartilesPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public VideoQuartilesPixel vpt(String vpt) {
            addIfNotNull(params, "vpt", vpt);
            return this;
        }

        public VideoQuartilesPixel ts(String ts) {
            addIfNotNull(params, "ts", ts);
            return this;
        }

        public VideoQuartilesPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public VideoQuartilesPixel seq(String seq) {
            addIfNotNull(params, "seq", seq);
            return this;
        }

        public VideoQuartilesPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public VideoQuartilesPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public VideoQuartilesPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * The resource name is "video-quartile.gif", singular, although the class name is plural.
         */
        public String get() {
            return "video-quartile.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the video-decile.gif path. app_id, bcid, pid, vid, d, r and cb use add; the
     * other keys are dropped when null. Its setters match VideoQuartilesPixel except that d takes
     * the place of q.
     */
    public static final class VideoDecilesPixel {

        /**
         * Encoded pairs in call order, read by get().
         */
        private final ArrayList<String> params = new ArrayList<>();

        public VideoDecilesPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public VideoDecilesPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public VideoDecilesPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public VideoDecilesPixel vid(String vid) {
            add(params, "vid", vid);
            return this;
        }

        /**
         * Added unconditionally through add; d exists only in this builder.
         */
        public VideoDecilesPixel d(String d) {
            add(params, "d", d);
            return this;
        }

        public VideoDecilesPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public VideoDecilesPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public VideoDecilesPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public VideoDecilesPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public VideoDecilesPixel vpt(String vpt) {
            addIfNotNull(params, "vpt", vpt);
            return this;
        }

        public VideoDecilesPixel ts(String ts) {
            addIfNotNull(params, "ts", ts);
            return this;
        }

        public VideoDecilesPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public VideoDecilesPixel seq(String seq) {
            addIfNotNull(params, "seq", seq);
            return this;
        }

        public VideoDecilesPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public VideoDecilesPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public VideoDecilesPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Returns "video-decile.gif?" followed by the '&'-joined pairs.
         */
        public String get() {
            return "video-decile.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the video-play.gif path. app_id, bcid, pid, vid, r and cb use add. bid, vpt, w,
     * h, pt, pv, sid, ts, seq, vvuid and m.fwsitesection are dropped when null.
     */
    public static final class VideoPlayPixel {

        /**
         * Encoded pairs in call order; get() reads this list without clearing it.
         */
        private final ArrayList<String> params = new ArrayList<>();

        public VideoPlayPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public VideoPlayPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public VideoPlayPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public VideoPlayPixel vid(String vid) {
            add(params, "vid", vid);
            return this;
        }

        public VideoPlayPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        public VideoPlayPixel vpt(String vpt) {
            addIfNotNull(params, "vpt", vpt);
            return this;
        }

        /**
         * Skipped when null, as w is in DisplaysPixel and AdEngineFlowPixel; h below behaves the
         * same.
         */
        public VideoPlayPixel w(String w) {
            addIfNotNull(params, "w", w);
            return this;
        }

        public VideoPlayPixel h(String h) {
            addIfNotNull(params, "h", h);
            return this;
        }

        public VideoPlayPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public VideoPlayPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public VideoPlayPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public VideoPlayPixel ts(String ts) {
            addIfNotNull(params, "ts", ts);
            return this;
        }

        public VideoPlayPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        public VideoPlayPixel seq(String seq) {
            addIfNotNull(params, "seq", seq);
            return this;
        }

        public VideoPlayPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public VideoPlayPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public VideoPlayPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Produces "video-play.gif?" plus the joined pairs; an empty builder gives just that
         * prefix.
         */
        public String get() {
            return "video-play.gif?" + join("&", params);
        }


    }

    /**
     * Builder for the context-started.gif path. app_id, bcid, pid, r and cb go through add. bid,
     * vid, pt, pv, sid, seq, vvuid and m.fwsitesection are dropped when null. Unlike the video
     * builders, it null-filters vid.
     */
    public static final class ContextStartedPixel {

        /**
         * Encoded pairs in call order, read by get().
         */
        private final ArrayList<String> params = new ArrayList<>();

        public ContextStartedPixel app_id(String app_id) {
            add(params, "app_id", app_id);
            return this;
        }

        public ContextStartedPixel bcid(String bcid) {
            add(params, "bcid", bcid);
            return this;
        }

        public ContextStartedPixel pid(String pid) {
            add(params, "pid", pid);
            return this;
        }

        public ContextStartedPixel bid(String bid) {
            addIfNotNull(params, "bid", bid);
            return this;
        }

        /**
         * Null-filtered here, whereas VideoPlayPixel and the other video builders send vid through
         * add.
         */
        public ContextStartedPixel vid(String vid) {
            addIfNotNull(params, "vid", vid);
            return this;
        }

        public ContextStartedPixel pt(String pt) {
            addIfNotNull(params, "pt", pt);
            return this;
        }

        public ContextStartedPixel pv(String pv) {
            addIfNotNull(params, "pv", pv);
            return this;
        }

        public ContextStartedPixel sid(String sid) {
            addIfNotNull(params, "sid", sid);
            return this;
        }

        public ContextStartedPixel r(String r) {
            add(params, "r", r);
            return this;
        }

        /**
         * seq is skipped when null, as it is in the video time, quartile, decile and play
         * builders.
         */
        public ContextStartedPixel seq(String seq) {
            addIfNotNull(params, "seq", seq);
            return this;
        }

        public ContextStartedPixel vvuid(String vvuid) {
            addIfNotNull(params, "vvuid", vvuid);
            return this;
        }

        public ContextStartedPixel cb(String cb) {
            add(params, "cb", cb);
            return this;
        }

        public ContextStartedPixel mfwsitesection(String mfwsitesection) {
            addIfNotNull(params, "m.fwsitesection", mfwsitesection);
            return this;
        }

        /**
         * Returns "context-started.gif?" followed by the '&'-joined pairs. Repeated calls reflect
         * every setter call made so far.
         */
        public String get() {
            return "context-started.gif?" + join("&", params);
        }


    }

}
