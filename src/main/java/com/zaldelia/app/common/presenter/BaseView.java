/*
 * Declares a view contract with one call that sets up its presenter.
 */
package com.zaldelia.app.common.presenter;

public interface BaseView {

    void initPresenter();

}
