/*
 * Pairs the red-point presenter with a view that is told when a report succeeds.
 */
package com.zaldelia.app.home.main;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;

class RedPointContract {

    public interface Presenter extends BasePresenter {

    }

    public interface View extends BaseView {

        void onReportSuccess();
    }
}
