package com.garrobex.metrics.http;

import com.garrobex.metrics.MetricsUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.Header;

/**
 * Class that represents semantics of HTTP response message headers.
 */

public final class HttpHeaders { 
	
	/**
	 * Both lists keep insertion order and allow duplicate names.
	 */
	private ArrayList<HttpHeader> mHeadersList;
	private ArrayList<HttpCookie> mCookiesList;

	private static boolean isCookie( String name ) {
		// The match is exact and case-sensitive; parseHeaders lowercases names before calling
		// this.
		return  name != null && (name.equals( "cookie" ) || name.equals( "set-cookie" ) ) ;
	}

	public HttpHeaders() {
		mHeadersList = new ArrayList<HttpHeader>();
		mCookiesList = new ArrayList<HttpCookie>();
	}

	/**
	 * Returns null for a null array. Headers with an empty name or value are skipped.
	 */
	static HttpHeaders parseHeaders( String url, final Header[] headers ) {

		HttpHeaders httpHeaders = null;

		if ( headers != null ) {

			httpHeaders = new HttpHeaders();

			for (int i = 0; i < headers.length; i++) {

				Header header = headers[i];

				if ( header != null ) {

					String headerName = header.getName();
					String headerValue = header.getValue();

					if ( !MetricsUtil.isNullOrEmpty( headerName ) && !MetricsUtil.isNullOrEmpty( headerValue ) ) {

						headerName = headerName.toLowerCase( Locale.US );
						// The stored header value keeps its case. Cookies are parsed from the
						// original value, so cookie names and values keep their case.
						httpHeaders.addHeader( headerName, headerValue );

						if ( isCookie( headerName ) ) {
							// The URL gives parsed cookies their default domain and path.
							httpHeaders.addCookies( HttpCookie.parseCookie( url, headerValue ) );
						}
					}

				}
			}
		}

		return httpHeaders;
	}

	/**
	 * Adds a cookie to this set of headers.
	 * @param cookie The cookie to add.
	 */
	public final void addCookie( HttpCookie cookie ) {
		mCookiesList.add( cookie );
	}

	/**
	 * Adds a cookie to this set of headers (assigned to the default domain and path of the cookie).
	 * @param name The cookie name.
	 * @param value The cookie value.
	 */
	public final void addCookie( String name, String value ) {
		HttpCookie cookie = new HttpCookie();
		cookie.name = name;
		cookie.value = value;
		mCookiesList.add( cookie );
	}

	public final void addCookies( ArrayList<HttpCookie> cookies ) {
		mCookiesList.addAll( cookies );
	}

	/**
	 * Adds a header to this set of headers.
	 * @param header The header to add.
	 */
	public final void addHeader( HttpHeader header ) {
		// Unlike addHeader(String, String), this overload rejects null headers and headers with
		// empty names.
		if ( header != null && !MetricsUtil.isNullOrEmpty( header.name ) ) {
			mHeadersList.add( header );
		}
	}

	/**
	* Adds a new header to this set of headers.
	* @param name The new header name.
	* @param value The new header value.
	*/
	public final void addHeader( String name, String value ){
		HttpHeader header = new HttpHeader( name, value );
		mHeadersList.add( header );
	}

	/**
	 * Clears this set of headers.
	 */
	public final void clear() {
		mHeadersList.clear();
		mCookiesList.clear();
	}

	/**
	 * Checks whether this set of headers contains the specified cookie.
	 * @param name The name of the cookie to check the presence of.
	 * @return true if this set of headers contains the specified cookie, false otherwise.
	 */
	public final boolean containsCookie( String name ) {
		return getCookie( name ) != null;
	}

	/**
	 * Checks whether this set of headers contains the specified header.
	 * @param name The name of the header to check the presence of.
	 * @return true if this set of headers contains the specified header, false otherwise.
	 */
	public final boolean containsHeader( String name ) {
		return getHeader( name ) != null;
	}

	/**
	 * Gets the specified cookie.
	 * @param The name of the cookie to get.
	 * @return The specified cookie if found, null otherwise.
	 */
	public final HttpCookie getCookie( String name ){
		for ( HttpCookie cookie : mCookiesList ) {
			// Returns the first cookie with this name. The comparison is case-sensitive.
			if ( cookie.name != null && cookie.name.equals( name ) ) {
				return cookie;
			}
		}
		return null;
	}

	/**
	 * Gets all cookies in this set of headers.
	 * @return An array of all cookies in this set of headers.
	 */
	public final HttpCookie[] getCookies(){
		HttpCookie[] cookies = new HttpCookie[mCookiesList.size()]; 
		// The returned array is new, but the cookie objects are shared with this set.
		return mCookiesList.toArray( cookies );
	}

	/**
	 * Gets the value of the specified cookie.
	 * @param The cookie name of which to get the value.
	 * @return The value of the specified cookie if found, null otherwise.
	 */
	public final String getCookieValue( String name ) {
		final HttpCookie cookie = getCookie( name );
		return cookie != null ? cookie.value : null;
	}
	
	/**
	* Gets the specified header.
	* @param The name of the header to get.
	* @return The specified header if found, null otherwise.
	*/
	public final HttpHeader getHeader( String name ) {
		for ( HttpHeader header : mHeadersList ) {
			// Returns the first match, case-sensitively. Names added by parseHeaders are
			// lowercase.
			if ( header.name != null && header.name.equals( name ) ) {
				return header;
			}
		}
		return null;
	}
	
	/**
	* Gets the entire list of headers.
	* @return An array of all headers in this set of headers.
	*/
	public final HttpHeader[] getHeaders( ){
		HttpHeader[] headers = new HttpHeader[mHeadersList.size()]; 
		return mHeadersList.toArray( headers );
	}
	
	/**
	* Gets all headers with the given name.
	* @param The name of the headers to get.
	* @return An array of the headers with the given name, empty if none is found.
	*/
	public final HttpHeader[] getHeaders( String name ) {
		ArrayList<HttpHeader> headers = new ArrayList<HttpHeader>();
		for ( HttpHeader header : mHeadersList ) {
			if ( header.name != null && header.name.equals( name ) ) {
				headers.add( header );
			}
		}
		HttpHeader[] arr = new HttpHeader[headers.size()];
		return headers.toArray( arr );
	}
	
	/**
	* Gets the value of the specified header.
	* @param The header name of which to get the value.
	* @return The value of the specified header if found, null otherwise.
	*/
	public final String getHeaderValue( String name ) {
		final HttpHeader header = getHeader( name );
		return header != null ? header.value : null;
	}
	
	/**
	* Gets all values of the specified header.
	* @param The header name of which to get all values.
	* @return An array of all values of the specified header, empty if none is found.
	*/
	public final String[] getHeaderValues( String name ) {
		ArrayList<String> values = new ArrayList<String>();
		for ( HttpHeader header : mHeadersList ) {
			if ( header.name.equals( name ) ) {
				values.add( header.value );
			}
		}
		String[] arr = new String[values.size()];
		return values.toArray( arr );
	}
	
	/**
	 * Removes a header from this set of headers.
	 * @param header The header to remove.
	 */
	public final void removeHeader( HttpHeader header ) { 
		mHeadersList.remove( header );
	}
	
	/**
	* Removes headers with the specified name from this set of headers.
	* @param name The name of the header to remove.
	*/
	public final void removeHeaders( String name ) {
		for(int i=0; i<mHeadersList.size(); i++) {
			HttpHeader header = mHeadersList.get( i );
			if ( header != null ) {
				if ( header.name.equals( name ) ) {
					mHeadersList.remove( i );
					// Steps back so the element shifted into slot i is checked too.
					i--;
				}
			}
		}
	}
	
	/**
	* Applies the specified header name to the existing headers.
	* If header does not exist, it is added, otherwise it is overwritten.
	* @param name The name of the HTTP header to set.
	* @param value The value of the HTTP header to set.
	*/
	public final void setHeader( String name, String value ) {
		// Every header with this name is removed before one is appended, so the header moves to
		// the end of the list.
		removeHeaders( name );
		addHeader( name, value );
	}
}
