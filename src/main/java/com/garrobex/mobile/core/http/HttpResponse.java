package com.garrobex.mobile.core.http;

import java.nio.charset.StandardCharsets;

/**
 * The status and body of a response; status 0 when none came.
 */
public class HttpResponse {
	public int status;
	public byte[] data;

	public String getResponseText() {
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}
}
