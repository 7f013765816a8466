/*
 * Serializable holder for an error's code, title, message and detail, all set once in the
 * constructor with no setters.
 */
package com.jalrario.trade.android.sdk.model;

import java.io.Serializable;

/**
 * Error info
 *
 */
public class ErrorInfo implements Serializable {

    private int code;
    private String message;
    private String title;
    private String detail;

    /**
     * The arguments come in the order code, title, message, detail.
     */
    public ErrorInfo(int code, String title, String message, String detail) {
        this.code = code;
        this.message = message;
        this.title = title;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

}
