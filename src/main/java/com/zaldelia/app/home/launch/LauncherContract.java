/*
 * Declares the launch view's error, loading, alive-check and account callbacks: onAccountReady
 * follows an account refresh, and onAccountResult carries a device-registration outcome.
 */
package com.zaldelia.app.home.launch;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

/**
 * description: 启动页面契约类
 */
public interface LauncherContract {

    interface View extends BaseView {

        void showError(String msg);

        void showLoading(boolean active);

        boolean isActive();

        void onAccountReady();

        void onAccountResult(boolean success);
    }

    interface Presenter extends BasePresenter {

    }
}
