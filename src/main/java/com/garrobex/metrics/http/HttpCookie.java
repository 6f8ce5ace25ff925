package com.garrobex.metrics.http;

import android.net.Uri;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Class that represents an HTTP cookie.
 */
public class HttpCookie {
	
	private static final String LOGTAG = "HttpCookie";

	/**
	 * Cookie values longer than this many characters are cut to this length.
	 */
	private static final int MAX_COOKIE_LENGTH = 4096;

	private static final char QUOTATION      = '"';
	private static final char EQUAL          = '=';
	private static final char SEMICOLON      = ';';
	private static final char COMMA          = ',';
	private static final char WHITE_SPACE    = ' ';
	private static final char PERIOD         = '.';
	private static final char PATH_DELIM     = '/';
	private static final char QUESTION_MARK  = '?';

	// Attribute names
	private static final String EXPIRES       = "expires";
	private static final String DOMAIN        = "domain";
	private static final String PATH          = "path";
	private static final String SECURE        = "secure";
	private static final String HTTP_ONLY     = "httponly";
	private static final String MAX_AGE       = "max-age";

	// Attribute name lengths.
	private static final int SECURE_LENGTH    = SECURE.length();
	private static final int HTTP_ONLY_LENGTH = HTTP_ONLY.length();

	/**
	 * This list is searched with Arrays.binarySearch, so it must be sorted; the static block below
	 * sorts it.
	 */
	private static final String[] BAD_COUNTRY_2LDS = { 
		"ac", "co", "com", "ed", "edu", "go", "gouv", "gov", "info", 
		"lg", "ne", "net", "or", "org" };

	/**
	 * Cookie name
	 */
	public String name;

	/**
	 * Cookie value
	 */
	public String value;

	/**
	 * Milliseconds since January 1, 1970 GMT
	 */
	public long expires;

	/**
	 * A string specifying that this cookie should be 
	 * maintained under a specific path
	 */
	public String path;

	/**
	 * The domain used in deciding whether a cookie 
	 * should be sent with a request
	 */
	public String domain;

	/**
	 * If <code>true</code> the cookie should be sent 
	 * only over secure channels
	 */
	public boolean secure;
	
	static {
		Arrays.sort(BAD_COUNTRY_2LDS);
	}
	
	/**
	 * Constructor that creates an empty instance of an HTTP cookie.
	 */
	public HttpCookie() {
	}

	/**
	 * Constructor that creates an empty instance of an HTTP cookie that belongs to 
	 * the specified domain and given path.
	 * 
	 * @param defaultDomain Default domain of this cookie.
	 * @param defaultPath Default path of this cookie.
	 */
	public HttpCookie(String defaultDomain, String defaultPath) {
		domain = defaultDomain;
		path = defaultPath;
		// -1 means no expiry. isExpired treats any value of 0 or less as never expired.
		expires = -1;
	}
	
	/**
	 * Returns {host, path}, both lowercased, or null when the URI has no host or path. A host with
	 * exactly one dot gets a leading dot ("example.com" becomes ".example.com"). A dotless host
	 * becomes "localhost" only for file URIs. The path always starts with '/', and anything from
	 * '?' on is removed.
	 */
	private static String[] getHostAndPath( String address ) {

		String[] result = null;

		Uri uri = Uri.parse( address );
		String host = uri.getHost(); 
		String path = uri.getPath(); 

		if ( host != null && path != null ) {
			
			result = new String[2];

			result[0] = host.toLowerCase( Locale.US ); 

			if ( path.length() == 0 || path.charAt( 0 ) != PATH_DELIM ) {
				path = PATH_DELIM + path;
			}

			result[1] = path.toLowerCase( Locale.US );

			int index = result[0].indexOf( PERIOD ); 

			if ( index == -1 ) {
				if ( uri.getScheme().equalsIgnoreCase( "file" ) ) {
					result[0] = "localhost";
				}
			} else {
				if ( index == result[0].lastIndexOf( PERIOD ) ) {
					result[0] = PERIOD + result[0];
				}
			}

			if ( result[1].charAt( 0 ) != PATH_DELIM ) {
				result = null;
			} else {
				index = result[1].indexOf( QUESTION_MARK );
				if ( index != -1 ) {
					result[1] = result[1].substring( 0, index );   
				}
			}
		}

		return result;
	}
	
	/**
	 * Parses the value of the HTTP response "Set-Cookie" header.<br>
	 * <b>Please note:</b>This method expects the header value itself, without the <i>Set-Cookie</i> label.
	 * 
	 * @param cookieString HTTP response "Set-Cookie" header value without the "Set-Cookie" label.
	 * @return ArrayList of HttpCookie objects serialized from the HTTP response set-cookie header.
	 */
	public static ArrayList<HttpCookie> parseCookie( String cookieString ) {
		// With no host, cookies get no default domain. Only cookies carrying a non-IP domain
		// attribute survive this overload.
		return parseCookie(null, null, cookieString);
	}
	
	/**
	 * Parses the value of the HTTP response "Set-Cookie" header.<br>
	 * <b>Please note:</b>This method expects the header value itself, without the <i>Set-Cookie</i> label.
	 * 
	 * @param uri The URI associated with the cookie.
	 * @param cookieString HTTP response "Set-Cookie" header value without the "Set-Cookie" label.
	 * @return ArrayList of HttpCookie objects serialized from the HTTP response set-cookie header.
	 */
	public static ArrayList<HttpCookie> parseCookie( String uri, String cookieString ) {

		String[] target = getHostAndPath( uri );

		ArrayList<HttpCookie> cookies;

		if ( target == null ) {
			cookies = new ArrayList<HttpCookie>();
		} else {
			
			// The default cookie path drops the last segment: "/a/b/c.html" gives "/a/b", and "/a"
			// gives "/".
			if ( target[1].length() > 1 ) {
				int index = target[1].lastIndexOf( PATH_DELIM );
				target[1] = target[1].substring( 0, index > 0 ? index : index + 1 );
			}
			
			cookies = parseCookie( target[0], target[1], cookieString );
		}

		return cookies;
	}

	/**
	 * Parses the value of the HTTP response "Set-Cookie" header.<br>
	 * <b>Please note:</b>This method expects the header value itself, without the <i>Set-Cookie</i> label.
	 * 
	 * @param host The host associated with the cookie.
	 * @param path The path associated with the cookie.
	 * @param cookieString HTTP response "Set-Cookie" header value without the "Set-Cookie" label.
	 * @return ArrayList of HttpCookie objects serialized from the HTTP response set-cookie header.
	 */
	public static ArrayList<HttpCookie> parseCookie( String host, String path, String cookieString ) {
 
		ArrayList<HttpCookie> res = new ArrayList<HttpCookie>();

		if ( cookieString != null ) {
			int index = 0;
			int length = cookieString.length();
			while ( index >= 0 && index < length ) {

				HttpCookie cookie;

				// Skip white space at the start.
				if ( cookieString.charAt( index ) == WHITE_SPACE ) {
					index++;
					continue;
				}

				// Get name of the cookie, up to '=' or ';'.
				int equals = cookieString.indexOf( EQUAL, index );
				int semicolon = cookieString.indexOf( SEMICOLON, index );

				cookie = new HttpCookie( host, path );

				// A name=value pair, because an '=' comes before any ';'.
				if ( ( semicolon == -1 || semicolon >= equals ) && equals != -1 ) {

					cookie.name = cookieString.substring( index, equals );

					index = equals;

					// Get value of the cookie.
					if ( index < length - 1 && cookieString.charAt( index + 1 ) == QUOTATION ) {

						// For a quoted value, the scan jumps to the closing quote so that ';'
						// inside the quotes is kept. The quotes stay in the value. An unclosed
						// quote ends parsing and returns the cookies gathered so far.
						index = cookieString.indexOf( QUOTATION , index + 2 );

						// If a cookie starts with quotation marks, then it must 
						// end with quotation marks so ignore this cookie if it 
						// doesn't.
						if ( index == -1 ) {
							return res;
						}
					}

					semicolon = cookieString.indexOf( SEMICOLON, index );

					if ( semicolon == -1 ) {
						// This instead of getting rid of any trailing white space.
						semicolon = length;
					}

					// The span runs from '=' to ';', so a value over the limit is truncated to
					// MAX_COOKIE_LENGTH characters.
					if ( ( semicolon - equals ) > MAX_COOKIE_LENGTH ) {
						cookie.value = cookieString.substring( equals + 1, equals + 1 + MAX_COOKIE_LENGTH );
					} else {
						if ( ( equals + 1 != semicolon ) && semicolon >= equals ) {
							cookie.value = cookieString.substring( equals + 1, semicolon );   
						} else {
							// This instead of getting rid of any trailing white space.
							cookie.value = "";
						}
					}

					index = semicolon;
				} else {
					// No value, also value may have more '=' characters in it.
					// The name/value pair will end with first ';' or EOL.
					if ( semicolon == -1 ) {
						semicolon = length;
					}
					cookie.name = cookieString.substring( index, semicolon );
					cookie.value = null;
					index = semicolon;
				}

				// Get the attributes of the cookie.
				while ( index >= 0 && index < length ) {

					// Skip white space or ;
					if ( (cookieString.charAt( index ) == WHITE_SPACE) || (cookieString.charAt( index ) == SEMICOLON) ) {
						index++;
						continue;
					}

					// Accept this ',' delimiter for acceptable attributes.
					if ( cookieString.charAt( index ) == COMMA ) {
						index++;
						break;
					}
					
					// "secure" and "httponly" are matched case-insensitively. A following '=' is
					// skipped, and any value after it is then read as the next attribute.
					if ( ( length - index ) >= SECURE_LENGTH && 
							cookieString.substring( index, index + SECURE_LENGTH ).equalsIgnoreCase( SECURE ) ) {
						
						index += SECURE_LENGTH;
						
						cookie.secure = true;

						if ( index != length ) {
							if ( cookieString.charAt( index ) == EQUAL ) {
								// skip over '=' (ignore malformed cookie value)
								index++;
							}
							continue;
						}

					} else {

						if ( ( (length - index) >= HTTP_ONLY_LENGTH ) && 
								cookieString.substring( index, index+HTTP_ONLY_LENGTH ).equalsIgnoreCase( HTTP_ONLY ) ) {

							index += HTTP_ONLY_LENGTH;
            				
							if( index != length ) {
	            				if ( cookieString.charAt( index ) == EQUAL ) {
	            					// skip over '=' (ignore malformed cookie value)
	            					index++;
	            				}
            					continue;
							}
	            
						} else {

							equals = cookieString.indexOf( EQUAL, index );

							// An attribute without '=' ends at the next ';' or ','.
							semicolon = cookieString.indexOf( SEMICOLON, index );
							int nextComma = cookieString.indexOf( COMMA, index );
							int end = semicolon;
							if ( end == -1 || ( nextComma != -1 && nextComma < end ) ) {
								end = nextComma;
							}
							if ( end != -1 && end < equals ) {
								index = end;
								continue;
							}
              
							if( equals > 0 ) {

								String name = cookieString.substring( index, equals ).toLowerCase( Locale.US );

								// Skip a comma that is part of the expiration date
								if( name.equals( EXPIRES ) ) {
									// Expiry dates hold a comma after the weekday, as in
									// "expires=Wed, 09 ...". A comma within 10 characters of '='
									// is skipped so it does not end the cookie.
									int comma = cookieString.indexOf( COMMA, equals );
                    				if( (comma != -1) && ( (comma - equals) <= 10 ) ) {
                    					index = comma + 1;
                    				}
								}

								// Comma is used for multiple cookie attributes delimiter, but maybe also inside the expiration date.
								semicolon = cookieString.indexOf( SEMICOLON, index );
								int nonsemicolon = cookieString.indexOf( COMMA, index );
                
								if( semicolon == -1 &&
										nonsemicolon == -1 ) {
									index = length;
								} else if( semicolon == -1) {
									index = nonsemicolon;
								} else if ( nonsemicolon == -1) {
									index = semicolon;
								} else {
									// An attribute value ends at the first ';' or ',', whichever
									// comes first.
									index = Math.min( semicolon,nonsemicolon );
								}
		            
								String value = cookieString.substring( equals + 1, index );

								// Surrounding quotes are removed only when the value is longer
								// than 2 characters.
								if ( value.length() > 2 && value.charAt( 0 ) == QUOTATION ) {
									int len = value.indexOf( QUOTATION, 1 );
									if ( len > 0 ) {
										value = value.substring( 1,len );
									}
								}

								if ( name.equals( EXPIRES ) ) {
									try {
										cookie.expires = HttpDateTime.parse( value );
                    				} catch ( IllegalArgumentException e ) {
                    					// ignore a malformed expiration date
                    				}
								} else if ( name.equals( MAX_AGE ) ) { 
									try {
										// max-age is in seconds: max-age=60 gives now + 60000 ms.
										// Whichever of expires and max-age appears last wins.
										cookie.expires = System.currentTimeMillis() + 1000 * Long.parseLong( value );
                    				} catch ( NumberFormatException e ) {
                    					// ignore a malformed max-age
                    				}
								} else if ( name.equals( PATH ) ) {
									if( value.length() > 0 ) {
										cookie.path = value;
									}
								} else if ( name.equals( DOMAIN) ) {
									// get last period and move one past that
									int dot = value.lastIndexOf( PERIOD );
									
									// A domain whose only dot is leading, such as ".com", discards
									// the cookie.
									if( dot == 0 ) {
										cookie.domain = null; //  domain=.com  throw away cookie
										continue;
									}

									dot++; // step over '.', contains dot even if first char
									boolean isIpAddress = false;
									try {
										// use parseInt as illegal in IPV6 if begins index
										Integer.parseInt( value.substring( dot ) );
										isIpAddress = true;
				              
										if( value.equals( host ) == false ) {
											cookie.domain = null; //  IP num does not match throw away cookie
										}
				              
									} catch ( NumberFormatException e ) {
										// its a host name.  not an IP address
									}

									if( !isIpAddress ) {
										value = value.toLowerCase( Locale.US );
				              
										if( value.charAt( 0 ) != '.' ) {
											value = PERIOD + value;
											// dot keeps pointing just past the last '.' in the
											// shifted string.
											dot++; // add 1 as value now prepends a dot
										}
				              
										if( host == null ) {
											// host null can happen when generating
											// test values to test a domain value

											cookie.domain = value; // set for next test
											continue;
										}

										if( host.endsWith( value.substring( 1 ) ) ) {
					              
											int domainLen = value.length();
											int hostLen = host.length();
											// The character before the matched suffix must be '.'.
											// For host "badexample.com" and domain ".example.com",
											// that character is 'd', so the cookie is discarded.
											if( (hostLen > ( domainLen - 1 ) ) && host.charAt( hostLen - domainLen ) != '.' ) {
			            				  
												// if the host does not contain
												// the divider we may be trying
												// to set the cookie for the
												// parent domain name
			                              
												cookie.domain = null; // throw away
												continue;
											}
			            			  
											// This applies when the last label has 2 characters
											// and the domain is 6 to 8 long. For ".co.uk": length
											// 6, dot 4, and "co" is in the list, so the cookie is
											// discarded.
											if( ( domainLen == ( dot + 2 ) ) &&
													( domainLen >= 6 ) &&
													( domainLen <= 8 ) ) { // .imtoocool is greater

												// second-level part in front of the country code
												String tmp = value.substring( 1, dot - 1 );

												if( Arrays.binarySearch( BAD_COUNTRY_2LDS, tmp ) >= 0 ) {
													cookie.domain = null; // throw away
													continue;
												}
											}
											cookie.domain = value;
										} else {
											cookie.domain = null; // throw away
										}
									}
								}
							} else {
								// No '=' so goto next ';'
								index = length;
							}
						}
					}
				}

				// Save the cookie.
				if ( cookie.domain != null ) {
					res.add( cookie );
				}
			}
		}

		return res;
	}

	/**
	 * The static factory method to construct a new instance of <code>HttpCookie</code>.
	 * @param header the non-null value of the HTTP response "set-cookie" header.
	 * @return A constructed <code>HttpCookie</code> instance;
	 *			a <code>null</code> value should be expected for the erroneous header parse.
	 */
	public static HttpCookie parseOneCookie( String header ) {

		HttpCookie cookie = null;
    	
		ArrayList<HttpCookie> cookies = parseCookie( null, null, header );

		if ( cookies.size() > 0 ) {
			cookie = cookies.get( 0 );
		}
    	
		return cookie;
	}

	/**
	 * Checks whether this cookie is expired.
	 * @return true if the epires field is set, and in the past compared to now
	 */
	public boolean isExpired() {
		return expires > 0 ? expires < System.currentTimeMillis() : false;
	}
	
	/**
	 * Serializes this HTTP cookie as an HTTP Set-Cookie header in string format.
	 * @return This HTTP cookie serialized as a Set-Cookie string.
	 */
	public String serialize() {
		StringBuilder sb = new StringBuilder();

		if ( name != null ) {
			sb.append( name );
		}

		// '=' is always written, even when name and value are null.
		sb.append( EQUAL );

		if ( value != null ) {
			sb.append( value );
		}
		
		if ( expires > 0 ) {
			sb.append( SEMICOLON );
			sb.append( WHITE_SPACE );
			sb.append( EXPIRES );
			sb.append( EQUAL );
			Time time = new Time( "UTC" );
			time.set( expires );
			// Writes the expiry as a UTC date in the dashed day-month-year form.
			sb.append( time.format( "%a, %d-%b-%Y %H:%M:%S GMT" ) );
		}
		
		if ( path != null ) {
			sb.append( SEMICOLON );
			sb.append( WHITE_SPACE );
			sb.append( PATH );
			sb.append( EQUAL );
			sb.append( path );
		}
		
		if ( domain != null ) {
			sb.append( SEMICOLON );
			sb.append( WHITE_SPACE );
			sb.append( DOMAIN );
			sb.append( EQUAL );
			sb.append( domain );
		}

		return sb.toString();
	}
}
