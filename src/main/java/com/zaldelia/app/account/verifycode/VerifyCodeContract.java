/*
 * Pairs the View callbacks that VerifyCodePresenter calls on the UI scheduler with request results
 * and a Presenter that adds nothing to BasePresenter.
 */
package com.zaldelia.app.account.verifycode;

import android.content.Context;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

/**
 * 校验验证码
 */
public interface VerifyCodeContract {

    interface View extends BaseView {

        void showError(String result);

        void onVerifyCodeResult(boolean result);

        boolean isActive();

        Context getContext();

        void onSendCodeResult(boolean result);

        void onLoginResult(boolean result);

        void showLoading(boolean isShow);
    }

    interface Presenter extends BasePresenter {

    }
}
