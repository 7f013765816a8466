/*
 * Turns a request and its parameter map into the map used instead.
 */
package com.jalrario.trade.android.sdk.request;

import java.util.Map;

public interface ParamsProcessor {
    Map<String, ?> process(BaseRequest request, Map<String, ?> params);
}
