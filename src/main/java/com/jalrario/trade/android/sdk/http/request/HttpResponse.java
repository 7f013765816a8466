package com.jalrario.trade.android.sdk.http.request;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Http response */
public class HttpResponse {

	private HttpRequest request;
	
	/** Response code */
	private int code;
	
	/** Response message */
	private String message;
	
	/** Http connection */
	private final HttpURLConnection connection;
	
	/** Response body */
	private ResponseBody body;

	/**
	 * HttpURLConnection.getInputStream throws for error status codes, so for 4xx and 5xx the body
	 * is the error stream (null when the server sent none).
	 */
	public HttpResponse(HttpRequest request, int code, String message, HttpURLConnection connection) throws IOException {
		this.request = request;
		this.code = code;
		this.message = message;
		this.connection = connection;

        body = new ResponseBody(code >= 400 ? connection.getErrorStream() : connection.getInputStream(), connection.getContentType(), connection.getContentLength());
	}

	public HttpRequest getRequest() {
		return request;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}

	public ResponseBody getBody() {
		return body;
	}

    /** Response is successful */
	public boolean isSuccessful() {
		// Any 2xx code, from 200 to 299.
		return code >= 200 && code <300;
	}
	
	/** Get header's value */
	public String getHeader(String name) {
		return connection.getHeaderField(name);
	}
	
}
