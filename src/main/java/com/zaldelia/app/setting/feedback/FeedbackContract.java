/*
 * Pairs the feedback screen's view callbacks with its presenter type. The view side gives the
 * presenter loading, error and result hooks, plus isActive to test before using them. The
 * presenter side adds nothing beyond BasePresenter.
 */
package com.zaldelia.app.setting.feedback;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

public interface FeedbackContract
{
    interface FeedbackContractView  extends BaseView {
        void showError(String errorContent);
        void showLoading(boolean isShowLoading);
        boolean isActive();
        void onSubmitResult(boolean isSuccess);

    }

    interface FeedbackContractPresenter extends BasePresenter{

    }
}
