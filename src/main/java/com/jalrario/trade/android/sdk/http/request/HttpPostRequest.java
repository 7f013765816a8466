/*
 * Sends POST requests whose parameters travel as a form-encoded body rather than in the URL.
 * HttpRequest calls openConnection, sets headers and timeouts, and then calls writeBody before
 * connecting.
 */
package com.jalrario.trade.android.sdk.http.request;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Post method */
public class HttpPostRequest extends HttpRequest {

	public HttpPostRequest(String url) {
		super(url);
	}

	@Override
	protected HttpURLConnection openConnection(String url, Map<String, ?> params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(); //URl.openConnection() returns a URLConnection object which is actually a HttpURLConnection
		// Output must be enabled or getOutputStream in writeBody fails.
		connection.setDoOutput(true);
		connection.setDoInput(true); // the default value of the doInput flag is true
		connection.setRequestMethod("POST");

		return connection;
	}
	
	@Override
	protected void writeBody(HttpURLConnection connection, Map<String, ?> params) throws IOException {
		// Set before getOutputStream, because request properties can no longer change once that
		// call opens the connection.
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + getCharset());

		String body = encodeParams(params);
		if (!TextUtils.isEmpty(body)) {
			OutputStream outputStream = connection.getOutputStream();
			try {
				outputStream.write(body.getBytes(getCharset()));
				outputStream.flush();
			} finally {
				outputStream.close();
			}
		}
	}
	
	/**
	 * Values are URL-encoded in the request charset, but keys are appended unchanged, and a null
	 * value becomes the text null. Entries follow the map's iteration order, so {a=1, b=x y} gives
	 * a=1&b=x+y& and the trailing ampersand is then removed. An empty map gives an empty string,
	 * so no body is written.
	 */
	private String encodeParams(Map<String, ?> params) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();

		for (Map.Entry<String, ?> e : params.entrySet()) {
			String key = e.getKey();
			String value = URLEncoder.encode(String.valueOf(e.getValue()), getCharset());
			query.append(key).append("=").append(value);
			query.append("&");
		}

		if (query.length() > 0 && query.charAt(query.length() - 1) == '&') {
			query.deleteCharAt(query.length() - 1);
		}

		return query.toString();
	}

}
