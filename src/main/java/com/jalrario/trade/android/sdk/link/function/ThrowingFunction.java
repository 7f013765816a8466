/*
 * Function contract whose apply may throw any checked exception.
 */
package com.jalrario.trade.android.sdk.link.function;

public interface ThrowingFunction<T, R> {
    R apply(final T data) throws Exception;
}
