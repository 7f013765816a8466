/*
 * Declares the login presenter and view contract. The view shows errors and loading, reports
 * whether it is active, and receives login and verification-code outcomes.
 */
package com.zaldelia.app.account.login;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

public interface LoginContract {
    interface LoginContractPresenter extends BasePresenter {
    }

    interface LoginContractView extends BaseView {
        void showError(String error);
        void showLoading(boolean isLoading);
        boolean isActive();
        void onLoginResult(boolean isSuccess);
        void onVerifyCodeSent(int usage, boolean isSuccess);
    }
}
