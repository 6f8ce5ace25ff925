package com.garrobex.mobile.core.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs one HTTP request on the calling thread.
 */
public final class HttpRequest {
	private HttpRequest() {
	}

	public static HttpResponse execute(String method, String url, HttpHeaders headers, byte[] body) {
		HttpResponse response = new HttpResponse();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod(method);
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
			}
			if (body != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			response.status = c.getResponseCode();
			try (InputStream in = response.status < 400 ? c.getInputStream() : c.getErrorStream()) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; in != null && (n = in.read(buf)) > 0;) data.write(buf, 0, n);
				response.data = data.toByteArray();
			}
		} catch (Exception e) {
			response.status = 0;
		}
		return response;
	}
}
