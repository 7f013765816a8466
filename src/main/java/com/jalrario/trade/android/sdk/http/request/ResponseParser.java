package com.jalrario.trade.android.sdk.http.request;

/** Parse response */
public interface ResponseParser<DATA> {

	/**
	 * Parse response to data
	 * 
	 * @param response Response
	 * @return Response data
	 * @throws java.lang.Exception If there is a io/parse exception occured
	 */
	DATA parse(HttpResponse response) throws Exception;
	
}
