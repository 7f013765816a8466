/*
 * Contract between the password reset screen and its presenter: the view offers loading, error and
 * completion callbacks plus an isActive check; the presenter adds nothing to BasePresenter.
 */
package com.zaldelia.app.account.password;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

public interface PasswordContract {
    interface View extends BaseView {

        void showLoading(boolean pullToRefresh);

        void showError(String message);

        boolean isActive();

        void onResetFinished(boolean success);

    }

    interface Presenter extends BasePresenter {

    }
}
