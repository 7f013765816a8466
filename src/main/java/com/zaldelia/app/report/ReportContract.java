package com.zaldelia.app.report;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

/**
 * 举报
 */
interface ReportContract {

    /**
     * MVP View
     */
    interface ReportView extends BaseView {

        /**
         * Activity是否依然活跃
         *
         * @return true/false
         */
        boolean isActive();

        /**
         * 显示loading
         */
        void showLoading(boolean isShow);

        /**
         * 错误信息
         *
         * @param content 错误信息
         */
        void showError(String content);

        /**
         * 举报结果
         *
         * @param isSuccess true/false
         */
        void showSuccess(boolean isSuccess);
    }

    /**
     * MVP Presenter
     */
    interface Presenter extends BasePresenter {

    }
}
