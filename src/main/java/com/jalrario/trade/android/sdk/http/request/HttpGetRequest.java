/*
 * Sends GET requests: the parameters go to UrlBuilder together with the base URL to build the
 * address that is opened, and writeBody sends nothing.
 */
package com.jalrario.trade.android.sdk.http.request;

import com.jalrario.trade.android.sdk.http.UrlBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Get method */
public class HttpGetRequest extends HttpRequest {

	public HttpGetRequest(String url) {
		super(url);
	}

	@Override
	protected HttpURLConnection openConnection(String url, Map<String, ?> params) throws IOException {
		String requestUrl = new UrlBuilder(url).addParams(params).build();
		
		HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
		connection.setRequestMethod("GET");
		
		return connection;
	}

	/**
	 * Empty because the parameters were already added to the URL in openConnection.
	 */
	@Override
	protected void writeBody(HttpURLConnection connection, Map<String, ?> params) throws IOException {
	}

}
