/*
 * How a Call ended: with data, with an exception, or by a cancel.
 */
package com.jalrario.trade.android.sdk.link;

public enum ResultStatus {
    SUCCESS, EXCEPTION, CANCEL
}
