/*
 * Defines the two sides of the phone-entry screen. The view shows loading, errors and the dialog
 * and navigates, while the presenter checks the number and sends the code.
 */
package com.zaldelia.app.account.phone;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

public interface PhoneContract {

    interface View extends BaseView {
        boolean isActive();

        void openLogin(String phone);

        void showConfirmDialog(String phone);

        void openVerifyCode(String phone);

        void showError(String tip);

        void setLoading(boolean isLoading);
    }

    interface Presenter extends BasePresenter {
        void checkPhone(String phone);

        void sendVerifyCode(String phone);
    }
}
