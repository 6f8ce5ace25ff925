package com.garrobex.mobile.core.http;

import java.util.LinkedHashMap;

/**
 * The headers of a request, by name.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
