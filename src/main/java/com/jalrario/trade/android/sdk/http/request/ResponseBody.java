/*
 * Holds a response's stream together with its media type, and reads the stream as bytes or as
 * text.
 */
package com.jalrario.trade.android.sdk.http.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;

/** Response body class */
public class ResponseBody {

	private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

	private MediaType mediaType;

	private final InputStream stream;

	private final long contentLength;

	public ResponseBody(InputStream stream, String contentType, long contentLength) {
		this.stream = stream;

		// If parsing fails, mediaType stays null and the UTF-8 fallback applies.
		try {
		    mediaType = MediaType.parse(contentType);
		} catch (Exception exp) {
		    ThrowableExtension.printStackTrace(exp);
		}
		this.contentLength = contentLength;
	}

	public InputStream getStream() throws IOException {
		return stream;
	}

	/**
	 * Reads the stream to its end, so getBytes, getString and getStream between them can consume
	 * the body only once.
	 */
	public final byte[] getBytes() throws IOException {
		return StreamUtils.readBytes(stream);
	}

	public final String getString() throws IOException {
		return new String(getBytes(), getCharset());
	}

	/**
	 * Uses the charset parameter of the Content-Type, otherwise UTF-8: text/html;
	 * charset=ISO-8859-1 decodes as ISO-8859-1, while application/json decodes as UTF-8.
	 */
	private Charset getCharset() {
		return mediaType != null ? mediaType.charset(DEFAULT_CHARSET) : DEFAULT_CHARSET;
	}
	
}
