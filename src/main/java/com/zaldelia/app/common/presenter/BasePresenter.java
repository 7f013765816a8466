/*
 * Declares a presenter contract of two no-argument calls, subscribe and unsubscribe.
 */
package com.zaldelia.app.common.presenter;

public interface BasePresenter{

    void subscribe();

    void unsubscribe();

}
