/*
 * Connects a RequestCallback to an Emitter: a response goes through the given parser, and either
 * the result or any exception goes to the emitter, while a transport error goes straight to
 * onError.
 */
package com.jalrario.trade.android.sdk.http.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.async.Emitter;

import java.io.IOException;

/** Response parser + callback  */
public class ParsedCallback<DATA> implements RequestCallback, ResponseParser<DATA> {

	private Emitter<DATA> callback;
	
	private final ResponseParser<DATA> parser;
	
	public ParsedCallback(Emitter<DATA> callback, ResponseParser<DATA> parser) {
		this.callback = callback;
		this.parser = parser;
	}

	@Override
	public void onError(HttpRequest request, IOException exception) {
		callback.onError(exception);
	}

	@Override
	public void onResponse(HttpRequest request, HttpResponse response) throws IOException {
		// Catching here sends a parse failure to the emitter instead of letting it escape to
		// HttpRequest's error path.
		try {
            DATA data = parse(response);
            callback.onSuccess(data);
		} catch (Exception exp) {
		    ThrowableExtension.printStackTrace(exp);
		    callback.onError(exp);
		}
	}

	@Override
	public DATA parse(HttpResponse response) throws Exception {
		return parser.parse(response);
	}
	
}
