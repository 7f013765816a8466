package com.jalrario.trade.android.sdk.errors;

import com.jalrario.trade.android.sdk.model.ErrorInfo;

/**
 * The server answered with "success" false; the error object is in getErrorInfo().
 */
public class ErrorResultException extends Exception {
    private final ErrorInfo errorInfo;

    public ErrorResultException(ErrorInfo errorInfo) {
        super(errorInfo.getCode() + " " + errorInfo.getMessage());
        this.errorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
