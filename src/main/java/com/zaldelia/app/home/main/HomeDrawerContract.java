/*
 * Declares the drawer presenter and view pair. The view receives extra user data and a red-point
 * map keyed by string; the presenter adds nothing to BasePresenter.
 */
package com.zaldelia.app.home.main;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.RedPointModel;

import java.util.Map;

class HomeDrawerContract {

    public interface Presenter extends BasePresenter {

    }

    public interface View extends BaseView {

        void showUserExtra(HomeUserExtraModel model);

        void showRedPoints(Map<String, RedPointModel> models);
    }
}
