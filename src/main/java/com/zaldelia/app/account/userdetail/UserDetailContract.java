/*
 * Declares the two halves of the user detail screen. The presenter loads a person and follows or
 * unfollows by user token, and reports each result back through the view's show methods.
 */
package com.zaldelia.app.account.userdetail;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.PersonModel;

public class UserDetailContract {

    interface UserDetailView extends BaseView {

        void showPerson(PersonModel person);

        void showFollowed(String userToken, int state);

        void showUnfollowed(String userToken);

        void showError(String message);

    }

    interface UserDetailPresenter extends BasePresenter {

        void loadPerson(String personToken);

        void follow(String userToken);

        void unfollow(String userToken);

    }
}
