package com.garrobex.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.garrobex.metrics.http.HttpCookie;
import com.garrobex.metrics.http.HttpHeaders;
import com.garrobex.metrics.http.HttpRequest;
import com.garrobex.metrics.http.HttpResponse;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implements the metrics API for sending statistics to
 * the backend through HTTP server calls
 */
final class Metrics
{
    // --------------------------------------------------
    // Private Data Members
    // --------------------------------------------------

    private static final String TAG = Metrics.class.getSimpleName();
    
    /**
     * Path segment and event name for the session-start ping. It is sent as both ap_ev and nm.
     */
    private static final String START = "start";
    /**
     * Path segment and event name for the session-end ping, sent the same way as START.
     */
    private static final String STOP = "stop";
    
    private static final String sErrorSessionIsNotStarted = "Error: Metrics.start call is missing"; 

    private static final String METRICS_PROMOCODE = "metrics.promocode";
    private static final String DEFAULT_PROMOCODE = "market";
    
    private static final String METRICS_BASEURL = "metrics.baseurl";
    private static final String BASE_URL = "https://b.metrics.example/";
    private static final String FIRST_TIME_APP_LAUNCH_EVENT = "firstLaunch";
    
    private static final String MUNAUTH_DOMAIN = "b.metrics.example";
    private static final String MUNAUTHID = "MUNAUTHID";
    
    private static final String UNAUTH_DOMAIN = ".metrics.example";
    private static final String UNAUTHID = "UNAUTHID";
    private static final String CUNAUTHID = "CUNAUTHID";
    
    private static final String PREVSESSIONLEN = "PREVSESSIONLEN";
    private static final String PROMOCODE = "PROMOCODE";
    private static final String SESSIONSTARTTS = "SESSIONSTARTTS";

    /**
     * Counts nested start calls that have not yet been matched by a stop. event and pageview send
     * nothing while it is 0. All of this state is static, so every caller in the process shares
     * it.
     */
    private static int mSessionCounter = 0;
    private static String mAppPackage;
    private static String mAppVersion;
    private static Context mAppContext;
    private static String mPromoCode;
    private static String mCategory;
    
    /**
     * 0 means "not loaded yet", so getPrevSessionLen reads SharedPreferences again whenever the
     * cached value is 0.
     */
    private static long mPrevSessionLen = 0;
    /**
     * 0 means no open session, or not loaded yet. getSessionStartTS then reads SharedPreferences,
     * and event and pageview send nothing.
     */
    private static long mSessionStartTS = 0;
    
    /**
     * Cache for unauthid and cunauthid cookies
     */
    private static Hashtable<String, HttpCookie> sCookiesCache = new Hashtable<String, HttpCookie>();
    
    // --------------------------------------------------
    // Private Constructors
    // --------------------------------------------------
    
    private Metrics() {}

    // --------------------------------------------------
    // Inner Types
    // --------------------------------------------------

    /**
     * Types of requests sent to the server.
     */
    public enum Type
    {
        CLICK("click"),
        PING("ping"),
        /**
         * The trailing slash is part of the path, so the URL becomes BASE_URL +
         * "vanity/?ap_av=...". PING and CLICK give "ping?..." and "click?...".
         */
        VANITY("vanity/");

        private final String type;

        Type(final String value)
        {
            type = value;
        }

        @Override
        public final String toString()
        {
            return type;
        }
    }
    
    /**
     * Generates the headers used in the GET request to the server
     *
     * @return headers generated from params
     */
    private static HttpHeaders buildHeaders()
    {
    	return buildHeaders(null);
    }
    
    /**
     * Generates the headers used in the GET request to the server
     * 
     * @param referer page referrer
     * @return headers generated from params
     */
    private static HttpHeaders buildHeaders(String referer)
    {
    	// Sends the MUNAUTHID cookie with the auth id for MUNAUTH_DOMAIN. buildHeaders adds the
    	// cached UNAUTHID/CUNAUTHID cookies on top of it.
    	return buildHeaders(MUNAUTHID, MetricsUtil.getAuthIdForDomain(MUNAUTH_DOMAIN), referer);
    }
        
    /**
     * Generates the headers used in the GET request to the server
     *
     * @param cookieName name of the auth id cookie
     * @param cookieValue value of the auth id cookie
     * @param referer  referer value
     * @return headers generated from params
     */
    private static HttpHeaders buildHeaders(String cookieName, String cookieValue, String referer)
    {
        HttpHeaders res = new HttpHeaders();

        // Add -auth id key-value pair.
        if (!MetricsUtil.isNullOrEmpty(cookieName))
        {
            res.addCookie(cookieName, cookieValue);
        }
        
        // add UNAUTHID/CUNAUTHID cookies
        Hashtable<String, HttpCookie> cookies = loadCookies();
        
        Set<String> keys = cookies.keySet();
        Iterator<String> it = keys.iterator();
        while( it.hasNext() ){
            String key = it.next();
            HttpCookie cookie = cookies.get( key );
            if (cookie != null) {
                res.addCookie(cookie);
            }
        }
        
        // Add referer
        if (!MetricsUtil.isNullOrEmpty(referer))
        {
            res.setHeader("Referer", referer);
        }

        // Add user-agent
        String userAgent = HttpRequest.getUserAgent();
        // If there is no user agent, the header is left out rather than sent empty.
        if (userAgent != null)
        {
            res.setHeader("User-Agent", userAgent);
        }
        
        return res;
    }

    /**
     * Builds full url from passed in values and default set of values from constants, and resources.
     *
     * @param type
     * @param command
     * @param referer
     * @param event
     * @return full url as string
     */
    private static String buildUrl(Type type, String command, String referer, String event)
    {
        return buildUrl(type, command, referer, event, null);
    }
    
    private static String buildUrl(Type type, String command, String referer, String event, Map<String, String> parameters)
    {
        // Each optional value below is added only when it is non-null and non-empty. ap_os, ap_v,
        // dL_ch, the dm_* values and ts are always added.
        String ap_id = MetricsUtil.getApplicationId(mAppPackage);
        String carrierName = MetricsUtil.getCarrierName();
        String la = MetricsUtil.getLanguage();
        String model = MetricsUtil.getDeviceName();
        String ap_pv = MetricsUtil.getOSVersion();
        String ap_tz = MetricsUtil.getTimezone();
        String ap_tzg = MetricsUtil.getGeoTimezone();
        String ap_cn = MetricsUtil.getConnectionType();
        String ap_prm = getPromoCode();
        String ap_id2 = MetricsUtil.getDeviceId();

        String nameValuePairs = null;
        if (parameters != null)
        {
            nameValuePairs = getEventMapParametersString(parameters);
        }
        
        StringBuilder builder = new StringBuilder(getBaseUrl());
        builder.append(type.toString());
        builder.append('?');
        builder.append("ap_av=").append(MetricsUtil.encodeURIComponent(mAppVersion));
        builder.append("&ap_dlv=").append("1.25");

        if(!MetricsUtil.isNullOrEmpty(ap_id2)){
            builder.append("&ap_id=").append(MetricsUtil.encodeURIComponent(ap_id2));
            // ap_notrk is sent only when there is a device id and that id contains a hyphen.
            if( ap_id2.contains("-") ){
                builder.append("&ap_notrk=").append(MetricsUtil.limitTracking(mAppContext));
            }
        }
        
        if (!MetricsUtil.isNullOrEmpty(carrierName))
        {
            builder.append("&ap_cr=").append(MetricsUtil.encodeURIComponent(carrierName));
        }
        // The category goes on CLICK and VANITY requests only. ap_ev goes on PING requests only,
        // and only when a command is given.
        if (!type.equals(Type.PING) && mCategory != null)
        {
            builder.append("&ap_cat=").append(MetricsUtil.encodeURIComponent(mCategory));
        }
        if (type.equals(Type.PING) && !MetricsUtil.isNullOrEmpty(command))
        {
            builder.append("&ap_ev=").append(MetricsUtil.encodeURIComponent(command));
        }
        if (!MetricsUtil.isNullOrEmpty(la))
        {
            builder.append("&ap_la=").append(MetricsUtil.encodeURIComponent(la));
        }
        
        long sessionlen = getPrevSessionLen();
        // A length of 0 also means "not recorded", so ap_ln is omitted for it.
        if (sessionlen > 0)
        {
            builder.append("&ap_ln=").append(sessionlen);
        }
        
        if (!MetricsUtil.isNullOrEmpty(referer))
        {
            builder.append("&ap_mk=").append(MetricsUtil.encodeURIComponent(referer));
        }
        builder.append("&ap_os=android");
        
        if (!MetricsUtil.isNullOrEmpty(model))
        {
            builder.append("&ap_pl=").append(MetricsUtil.encodeURIComponent(model));
        }
        if (!MetricsUtil.isNullOrEmpty(ap_prm))
        {
            builder.append("&ap_prm=").append(MetricsUtil.encodeURIComponent(ap_prm));
        }
        if (!MetricsUtil.isNullOrEmpty(ap_pv))
        {
            builder.append("&ap_pv=").append(ap_pv);
        }
        if (!MetricsUtil.isNullOrEmpty(ap_tz))
        {
            builder.append("&ap_tz=").append(MetricsUtil.encodeURIComponent(ap_tz));
        }
        if (!MetricsUtil.isNullOrEmpty(ap_tzg))
        {
            builder.append("&ap_tzg=").append(MetricsUtil.encodeURIComponent(ap_tzg));
        }
        if (!MetricsUtil.isNullOrEmpty(ap_cn))
        {
            builder.append("&ap_cn=").append(MetricsUtil.encodeURIComponent(ap_cn));
        }
        
        builder.append("&ap_v=1");
        if (!MetricsUtil.isNullOrEmpty(ap_id))
        {
            builder.append("&h=").append(ap_id);
        }

        if (!MetricsUtil.isNullOrEmpty(event))
        {
            builder.append("&nm=").append(MetricsUtil.encodeURIComponent(event));
        }

        // Add any event name-value pairs
        if (!MetricsUtil.isNullOrEmpty(nameValuePairs))
        {
            // This string already starts with '&', so no separator is added here.
            builder.append(nameValuePairs);
        }

        builder.append("&dL_ch=").append(mAppPackage); // channel
        builder.append("&dm_dpi=").append(MetricsUtil.getDisplayDpi());
        builder.append("&dm_h=").append(MetricsUtil.getDisplayHeight());
        builder.append("&dm_w=").append(MetricsUtil.getDisplayWidth());

        // Seconds since the epoch, truncated. For example, 1700000000999 ms becomes ts=1700000000.
        long utcTime = System.currentTimeMillis() / 1000;
        builder.append("&ts=").append(utcTime);

        return builder.toString();
    }

    /**
     * Sets first time application launch to false.  Next time app is launched, it won't generate first time launch event.
     */
    private static void clearFirstTimeLaunchEligibility() {
        // Without a context this does nothing, and the flag stays set for the next launch.
        if (mAppContext != null)
        {
            // Make note that first time launch event has finished auto generated and it will not need to be auto generated on future launches.
            SharedPreferences settings = mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(AOLMetrics.FIRST_TIME_APP_LAUNCH_ELIGIBLE, false);
            editor.commit();
        }

    }
    
    // --------------------------------------------------
    // Public Methods
    // --------------------------------------------------

    /**
     * Send click event to analytics
     * @param elementId element ID to pass like F1
     * @param parameters optional additional params
     */
    public static void click(String elementId, Map<String, String> parameters)
    {
        // Clicks are dropped until start has supplied the application context.
        if (mAppContext == null)
        {
            return;
        }
    	if (parameters == null)
        {
            // With no parameters given, a one-entry map is made just to carry ap_eid.
            parameters = new HashMap<String, String>(1);
    	}
        // This adds ap_eid to the caller's own map. A null or empty elementId is later dropped by
        // getEventMapParametersString.
        parameters.put("ap_eid", elementId);
        executeHttpRequest( buildUrl(Type.CLICK, null, null, null, parameters), buildHeaders(), null);
    }

    /**
     * Send event  to analytics
     * @param event
     */
    public static void event(String event) {
    	event(event, null);
    }
    
    /**
     * Send event  to analytics
     * @param event
     * @param parameters optional additional params
     */
    public static void event(String event, Map<String, String> parameters)
    {
    	event(event, parameters, null);
    }

    /**
     * Send event  to analytics
     * @param event event name to be displayed in analytics
     * @param parameters optional additional params
     * @param listener callback to get the results
     */
    public static void event(String event, Map<String, String> parameters, ResponseListener listener)
    {
        AOLMetrics.log();
        
        // Events are dropped unless a session is open and its start time is known.
        if (mSessionCounter != 0)
        {
            long sessionStartTS = getSessionStartTS();
            if (sessionStartTS != 0)
            {
                // Stores the elapsed time before the URL is built, so ap_ln carries it. For
                // example, a start at 10000 ms and an event at 75500 ms store 65 seconds.
                setPrevSessionLen((System.currentTimeMillis() - sessionStartTS) / 1000);
                executeHttpRequest( buildUrl(Type.PING, null, null, event, parameters), buildHeaders(), listener);
            }
        }
    }
    
    /**
     * Executes HTTP get
     */
    private static void executeHttpRequest(final String url, final HttpHeaders headers, final ResponseListener listener)
    {
        AOLMetrics.log();
        
        AOLMetrics.log(url); // for debug
        
        // Each request runs on its own new thread. The listener, if any, gets every response,
        // a failed request as status 0.
        new Thread(new Runnable()
        {
            public void run()
            {
                HttpResponse response = HttpRequest.get(url, headers);
                if (response != null)
                {
                    HttpHeaders responseHeaders = response.headers;
                    int status = response.status;
                    // Only a 200 response with headers can replace the stored UNAUTHID/CUNAUTHID
                    // cookies.
                    if (status == 200 && responseHeaders != null)
                    {
                        Metrics.saveCookies(responseHeaders);
                    }
                    if (listener != null)
                    {
                        listener.onResponse(new Response(status, url));
                    }
                }
            }
        }).start();
    }
    
    /**
     * Builds "&key=value" pairs in the map's iteration order. Pairs with a null or empty key or
     * value are skipped, and only values are encoded. For example, {"a":"1"} gives "&a=1".
     */
    private static String getEventMapParametersString(Map<String, String> map)
    {
        StringBuilder nvpBuilder = new StringBuilder();
        Set<String> keys = map.keySet();
        Iterator<String> it = keys.iterator();
        while(it.hasNext()){
            String key = it.next();
            if (!MetricsUtil.isNullOrEmpty(key))
            {
                String value = map.get(key);
                if (!MetricsUtil.isNullOrEmpty(value))
                {
                    nvpBuilder.append('&');
                    nvpBuilder.append(key);
                    nvpBuilder.append('=');
                    nvpBuilder.append(MetricsUtil.encodeURIComponent(value));
                }
            }
        }

        return nvpBuilder.toString();
    }
    
    /**
     * The beacon server: the "metrics.baseurl" string resource when the application has one, else BASE_URL.
     */
    private static String getBaseUrl()
    {
        if (mAppContext != null)
        {
            Resources res = mAppContext.getResources();
            int resId = res.getIdentifier(METRICS_BASEURL, "string", mAppContext.getPackageName());
            if (resId != 0)
            {
                return res.getString(resId);
            }
        }
        return BASE_URL;
    }

    private static long getPrevSessionLen()
    {
        // A stored 0 cannot be told apart from "not loaded", so it causes a SharedPreferences read
        // on every call.
        if (mPrevSessionLen == 0 && mAppContext != null)
        {
            SharedPreferences settings = mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
            mPrevSessionLen = settings.getLong(PREVSESSIONLEN, 0);
        }
        
        return mPrevSessionLen;
    }
    
    private static String getPromoCode()
    {
    	String sdefaultPromoCode = DEFAULT_PROMOCODE;
        // The order is: cached field, then SharedPreferences, then the "metrics.promocode" string
        // resource, then "market". Once written to SharedPreferences, the value wins over any
        // later change to the resource. With no context this returns null and ap_prm is omitted.
        if (mPromoCode == null && mAppContext != null)
        {
            SharedPreferences settings = mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
            String spromoCode = settings.getString(PROMOCODE, null);
            if (spromoCode == null)
            {
                Resources res = mAppContext.getResources();
                
                int resId = res.getIdentifier(METRICS_PROMOCODE, "string", mAppContext.getPackageName());
                if (resId != 0)
                {
                    spromoCode = res.getString(resId);
                }
                
                if (spromoCode == null)
                {
                	spromoCode = sdefaultPromoCode;
                }
                
                // Make promo code persistent
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(PROMOCODE, spromoCode);
                editor.commit();
            }
            
            mPromoCode = spromoCode;
        }
        
        return mPromoCode;
    }
    
    private static long getSessionStartTS()
    {
        // A missing key reads as 0, which callers treat as "no session".
        if (mSessionStartTS == 0 && mAppContext != null)
        {
            SharedPreferences settings = mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
            mSessionStartTS = settings.getLong(SESSIONSTARTTS, 0);
        }
        
        return mSessionStartTS;
    }

    /**
     * Checks whether user is eligible to generate first time launch event.
     * @return true if user is eligible for first time launch event, otherwise false.
     */
    private static boolean isEligibleForFirstTimeLaunchEvent() {
        boolean isEligible = false;

        if (mAppContext != null)
        {
            SharedPreferences settings = mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
            isEligible = settings.getBoolean(AOLMetrics.FIRST_TIME_APP_LAUNCH_ELIGIBLE, false);
        }

        return isEligible;
    }
    
    /**
     * Returns the shared cache itself, and buildHeaders iterates over it. Cookies found in
     * SharedPreferences are parsed into the cache. A value that fails to parse is left out.
     */
    private static Hashtable<String, HttpCookie> loadCookies()
    {
        // check cache first
        HttpCookie cunauthid_cookie = sCookiesCache.get( CUNAUTHID );
        HttpCookie unauthid_cookie = sCookiesCache.get( UNAUTHID );
        
        // if not found in cache check preferences
        if( cunauthid_cookie == null || unauthid_cookie == null ){
            // get shared prefs
            SharedPreferences _cookiesPrefs = mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
            // if UNAUTHID not cached
            if( unauthid_cookie == null ){
                String _cookie = _cookiesPrefs.getString( UNAUTHID, null );
                if( !MetricsUtil.isNullOrEmpty( _cookie ) ){
                    unauthid_cookie = HttpCookie.parseOneCookie(_cookie);
                    if( unauthid_cookie != null ){
                        sCookiesCache.put( UNAUTHID, unauthid_cookie );
                    }
                }
            }
            // if CUNAUTHID not cached
            if( cunauthid_cookie == null ){
                String _cookie = _cookiesPrefs.getString( CUNAUTHID, null );
                if( !MetricsUtil.isNullOrEmpty( _cookie ) ){
                    cunauthid_cookie = HttpCookie.parseOneCookie(_cookie);
                    if( cunauthid_cookie != null ){
                        sCookiesCache.put( CUNAUTHID, cunauthid_cookie );
                    }
                }
            }
        }
        
        //check if UNAUTHID expired and remove from cache and prefs if expired
        if( ( unauthid_cookie != null && unauthid_cookie.isExpired() ) 
                ||
            ( cunauthid_cookie != null && cunauthid_cookie.isExpired() ) ) 
        {
            // erase expired
            SharedPreferences _cookiesPrefs = mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = _cookiesPrefs.edit();
            // erase unauthid
            if( unauthid_cookie != null && unauthid_cookie.isExpired() ){
                sCookiesCache.remove( UNAUTHID );
                edit.remove(UNAUTHID);
            }
            // erase cunauthid
            if( cunauthid_cookie != null && cunauthid_cookie.isExpired() ){
                sCookiesCache.remove( CUNAUTHID );
                edit.remove(CUNAUTHID);
            }
            edit.commit();
        }
        
        return sCookiesCache;
    }
  
    /**
     * Send Vanity PageView request to analytics
     * @param referer page referrer
     */
    public static void pageview(String referer)
    {
    	pageview(referer, null);
    }
    
    /**
     * Send Vanity call to analytics
     * @param referer
     * @param listener callback to get the results
     */
    public static void pageview(String referer, ResponseListener listener)
    {
        // The same gating as event(): nothing is sent without an open session and a known start
        // time.
        if (mSessionCounter != 0)
        {
            long sessionStartTS = getSessionStartTS();
            if (sessionStartTS != 0)
            {
                setPrevSessionLen((System.currentTimeMillis() - sessionStartTS) / 1000);
                
                // The referer is sent twice: as ap_mk in the URL and as the Referer header.
                executeHttpRequest( buildUrl(Type.VANITY, null, referer, null), buildHeaders(referer), listener);
            }
        }
    }
    
    /**
     * This runs on a request thread and needs mAppContext set. Either cookie can arrive alone, and
     * only the ones present are updated.
     */
    private static void saveCookies( HttpHeaders responseHeaders )
    {
        // get UNAUTHID AND CUNAUTHID
        HttpCookie unauthid_cookie = responseHeaders.getCookie( UNAUTHID );
        HttpCookie cunauthid_cookie = responseHeaders.getCookie( CUNAUTHID );
        
        if( unauthid_cookie != null || cunauthid_cookie != null ){
            SharedPreferences _cookiesPrefs = mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = _cookiesPrefs.edit();
            
            if( unauthid_cookie != null ){
                sCookiesCache.put( UNAUTHID, unauthid_cookie );
                edit.putString( UNAUTHID, unauthid_cookie.serialize() );
            }
            
            if( cunauthid_cookie != null ){
                sCookiesCache.put( CUNAUTHID, cunauthid_cookie );
                edit.putString( CUNAUTHID, cunauthid_cookie.serialize() );
            }
            
            edit.commit();
        }
    }
    
    /**
     * Set application default category
     * @param category specifies category
     */
    public static void setCategory(String category)
    {
        mCategory = category;
    }
    
    private static void setPrevSessionLen(long sessionLen)
    {
        // Without a context, neither the field nor SharedPreferences is updated.
        if (mAppContext != null)
        {
            mPrevSessionLen = sessionLen;
            
            mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(PREVSESSIONLEN, sessionLen).commit();
        }
    }
    
    private static void setSessionStartTS(long sessionStartTS)
    {
        if (mAppContext != null)
        {
            mSessionStartTS = sessionStartTS;
            
            mAppContext.getSharedPreferences(AOLMetrics.METRICS_PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(SESSIONSTARTTS, sessionStartTS).commit();
        }
    }
    
    /*
     * Starts a metrics session; nested calls are counted
     * @param aContext 
     */
    public static void start(Context aContext)
    {
        start(aContext, null);
    }
    
    /*
     * Starts a metrics session; nested calls are counted
     * @param aContext 
     * @param listener callback to get the results
     */
    public static void start(Context aContext, ResponseListener listener)
    {
        // Only the outermost start sets up state and sends the start ping. Nested calls only
        // increment the counter.
        if (mSessionCounter == 0)
        {
            // Keeps the application context, not the caller's context, because it is held in a
            // static field for the whole process.
            mAppContext = aContext.getApplicationContext();
            
            // catch session start time
            setSessionStartTS(System.currentTimeMillis());
            
            // create Metrics utility resource values
            MetricsUtil.init(mAppContext);
            
            // set application resource values if not set
            if (mAppPackage == null)
                mAppPackage = MetricsUtil.getApplicationPackage();
            
            if (mAppVersion == null)
            	mAppVersion = MetricsUtil.getApplicationVersion();
            
            // start event
            executeHttpRequest( buildUrl(Type.PING, START, null, START), buildHeaders(), listener);
            
            // register session
            mSessionCounter++;
            
            // if first launch event, send event
            if (isEligibleForFirstTimeLaunchEvent()) {
    			event(FIRST_TIME_APP_LAUNCH_EVENT);
                clearFirstTimeLaunchEligibility();
            }
        }
        else
            mSessionCounter++;
    }
    
    /*
     * Ends a metrics session once every start has been matched by a stop
     */
    public static void stop()
    {
    	stop(null);
    }
    
    /*
     * Ends a metrics session once every start has been matched by a stop
     * @param listener callback to get the results
     */
    public static void stop(ResponseListener listener)
    {
        // A stop without a matching start is ignored, so the counter never goes below 0.
        if (mSessionCounter > 0) 
        {   mSessionCounter--;
            if(mSessionCounter == 0){
                // catch session break
                setPrevSessionLen((System.currentTimeMillis() - getSessionStartTS()) / 1000);
                
                // stop event
                executeHttpRequest( buildUrl(Type.PING, STOP, null, STOP), buildHeaders(), listener);
                
                // reset out session start time
                setSessionStartTS(0);
            }
        }
    }
    
    // --------------------------------------------------
    // Callback classes
    // --------------------------------------------------

    public static interface ResponseListener
    {
        /**
         * Response handling entry routine
         * @param response http response with status and url
         */
        public void onResponse(Response response);
    }
    
    public static class Response
    {
        private int mStatus;
        private String mUrl;
        
        private Response(int status, String url)
        {
            mStatus = status;
            mUrl = url;
        }
        
        /**
         * Getter for status code of response
         * @return status code
         */
        public int getStatus()
        {
            return mStatus;
        }
        
        /**
         * Getter for received url
         * @return url
         */
        public String getUrl()
        {
            return mUrl;
        }
    }
    
}
