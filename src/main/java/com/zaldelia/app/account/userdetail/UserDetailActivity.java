/*
 * Hosts the user profile screen by placing a UserDetailFragment in the content view, with
 * arguments built from the station read out of the launch intent. The fragment reports back
 * through the host callbacks: a back request closes the activity, and a profile update marks the
 * result as OK.
 */
package com.zaldelia.app.account.userdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.UserDetailStation;
import com.zaldelia.app.common.view.activity.BaseActivity;

/**
 * @Description:个人主页
 */
public class UserDetailActivity extends BaseActivity implements UserDetailHostCallback {

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the fragment on its own, so adding it
		// again would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}

		UserDetailStation station = StationRouter.AccountStations.createUserDetailStationFromIntent(getIntent());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		UserDetailFragment userDetailFragment = new UserDetailFragment();
		Bundle args = new Bundle();
		args.putString("user_token", station.getUserToken());
		args.putParcelable("personModel", station.getPersonModel());
		userDetailFragment.setArguments(args);
		ft.add(android.R.id.content, userDetailFragment, UserDetailFragment.class.getSimpleName());
		ft.commit();
	}

	/**
	 * Follow state changes are accepted but ignored by this host.
	 */
	@Override
	public void onFollowStateChanged(final String targetUserToken, final boolean unFollowed) {

	}

	@Override
	public void onBackRequested() {
		finish();
	}

	@Override
	public void onProfileUpdated() {
		// Only sets the result; the activity stays open. If no update happens, the caller gets the
		// default canceled result.
		setResult(RESULT_OK);
	}

}
