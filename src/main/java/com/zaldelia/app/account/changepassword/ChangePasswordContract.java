/*
 * Ties the change-password screen to its presenter. The presenter adds nothing beyond
 * BasePresenter. The view exposes loading, error, liveness and result callbacks.
 */
package com.zaldelia.app.account.changepassword;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

public interface ChangePasswordContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {

        void showError(String error);

        /**
         *  更新loading弹出框的状态
         * @param active 是否正在loading
         */
        void showLoading(boolean active);

        /**
         * 确认界面是否存活
         */
        boolean isActive();

        /**
         * 密码已经被修改完毕
         * @param isSuccess 是否修改成功
         */
        void onPasswordChanged(boolean isSuccess);

    }
}
