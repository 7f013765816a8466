package com.jalrario.trade.android.sdk.errors;

import com.jalrario.trade.android.sdk.http.request.HttpResponse;

/**
 * A response whose status is not 2xx. getCode() is the HTTP status.
 */
public class HttpException extends Exception {
    private final int code;

    public HttpException(HttpResponse response) {
        super(response.getCode() + " " + response.getMessage());
        this.code = response.getCode();
    }

    public int getCode() {
        return code;
    }
}
