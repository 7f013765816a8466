/*
 * Pairs the view and presenter interfaces for product search. The view side lets the presenter
 * check liveness, toggle a loading dialog, report errors and deliver result pages.
 */
package com.zaldelia.app.video.searchproduct;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.ProductModel;

import java.util.List;

public interface SearchProductContract {

    interface SearchProductView extends BaseView {
        boolean isActive();

        void showLoading(boolean active);

        void showError(String msg);

        void showProducts(List<ProductModel> products);
    }

    interface Presenter extends BasePresenter {

    }
}
