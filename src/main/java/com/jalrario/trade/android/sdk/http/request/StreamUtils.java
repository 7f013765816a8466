package com.jalrario.trade.android.sdk.http.request;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Stream utils */
public class StreamUtils {

	/** Closes a {@link java.io.Closeable}, ignoring anything thrown. Does nothing
	 * if given null.
	 */
	public static void closeQuietly(Closeable closeable) {
		// Catches Throwable, so even Errors from close() are dropped.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable thrown) {
			}
		}
	}

	/**
	 * Read stream and outputs to a byte array
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
		// Reads until end of stream; an empty stream gives an empty array. The input stream is not
		// closed here, so the caller still owns it.
		if (!(inputStream instanceof BufferedInputStream)) {
			inputStream = new BufferedInputStream(inputStream);
		}

		ByteArrayOutputStream outputStream = null;

		try {
			outputStream = new ByteArrayOutputStream();
			int read;

			byte[] buffer = new byte[1024];
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}

			return outputStream.toByteArray();
		} finally {
			closeQuietly(outputStream);
		}
	}
	
}
