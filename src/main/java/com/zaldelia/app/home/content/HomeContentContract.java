/*
 * Pairs a presenter that loads home categories with a view that shows either the category list or
 * an error message.
 */
package com.zaldelia.app.home.content;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.HomeCategory;

import java.util.List;

class HomeContentContract {

    public interface Presenter extends BasePresenter {

        void loadCategories();
    }

    public interface View extends BaseView {

        void showError(String msg);

        void showCategories(List<HomeCategory> categories);
    }
}
