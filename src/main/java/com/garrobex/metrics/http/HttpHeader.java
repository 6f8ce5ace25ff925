/*
 * Mutable name and value pair with public fields.
 */
package com.garrobex.metrics.http;

/**
 * One HTTP header.
 */
public final class HttpHeader {
	public String name;
	public String value;

	public HttpHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
