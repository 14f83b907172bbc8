/*
 * Filled by readResponse: status code, plus either a JSON body string or an open binary stream.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.http;

import java.io.InputStream;

public final class HttpResult {

	public int statusCode;
	public String body;
	public InputStream stream;

}
