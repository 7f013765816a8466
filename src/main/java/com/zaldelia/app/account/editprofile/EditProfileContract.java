/*
 * Declares the edit-profile presenter and view contract. The presenter adds nothing to
 * BasePresenter, and the view receives update results, error text and loading state, and reports
 * whether it is active.
 */
package com.zaldelia.app.account.editprofile;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.UpdateProfileResult;

public interface EditProfileContract {
    interface EditProfileContractPresenter extends BasePresenter {

    }

    interface EditProfileContractView extends BaseView {
        void showUpdateResult(UpdateProfileResult result);

        void showError(String error);

        void showLoading(boolean isLoading);

        boolean isActive();
    }
}
