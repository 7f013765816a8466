/*
 * Receives the outcome of an asynchronous HttpRequest: either a response or an IOException.
 */
package com.jalrario.trade.android.sdk.http.request;

import java.io.IOException;

/** Http request callback */
public interface RequestCallback {

	void onError(HttpRequest request, IOException exception);
	
	void onResponse(HttpRequest request, HttpResponse response) throws IOException;
	
}
