/*
 * Defines the presenter and view pair for the profile registration screen. The view side lists the
 * calls RegisterProfileInfoActivity implements to show errors, nickname suggestions, loading and
 * the registration result.
 */
package com.zaldelia.app.account.registerprofile;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

import java.util.List;

public interface RegisterProfileContract {
    interface RegisterProfilePresenter extends BasePresenter {

    }

    interface RegisterProfileView extends BaseView {

        void showError(String msg);

        void showNicknameSuggestions(List<String> suggestions);

        void showLoading(boolean show);

        boolean isActive();

        void onRegisterSuccess(boolean success);
    }
}
