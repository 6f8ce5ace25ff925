/*
 * Stand-in for AdWhirl's Ration (no registry serves it): one ad of an ad network, with the fork's
 * HTML, base URL and size.
 */
package com.adwhirl.obj;

public class Ration {
	public int width;
	public int height;
	public String html;
	public String baseURL;
}
