/*
 * Shared repository for user-center lists (fans, follows, keyword search and talents) that
 * forwards each call to the UserCenterDataSource it was built with and returns that source's
 * Flowable unchanged. It sits in the person package but implements the usercenter interface.
 * getInstance lazily creates one stored instance, and destroyInstance clears it so the next call
 * wraps a new source.
 */
package com.zaldelia.app.data.source.person;

import android.support.annotation.NonNull;

import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.usercenter.UserCenterDataSource;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.util.List;

import javax.annotation.Nullable;

public class UserCenterRepository implements UserCenterDataSource {
	@Nullable
	private static UserCenterRepository INSTANCE = null;

	@NonNull
	private final UserCenterDataSource mRemoteDataSource;

	public UserCenterRepository(@NonNull UserCenterDataSource userCenterRemoteDataSource) {
		mRemoteDataSource = userCenterRemoteDataSource;
	}

	/**
	 * Returns the single instance of this class, creating it if necessary.
	 *
	 * @return the {@link UserCenterRepository} instance
	 */
	public static UserCenterRepository getInstance(@NonNull UserCenterDataSource userCenterRemoteDataSource) {
		// The source argument matters only when no instance is stored; after that it is ignored
		// until destroyInstance runs.
		if (INSTANCE == null) {
			INSTANCE = new UserCenterRepository(userCenterRemoteDataSource);
		}
		return INSTANCE;
	}

	/**
	 * Used to force {@link #getInstance(UserCenterDataSource)} to create a new instance
	 * next time it's called.
	 */
	public static void destroyInstance() {
		INSTANCE = null;
	}

	/**
	 * Paging values pass through untouched, so unlike the comment list, the caller chooses the
	 * page size here.
	 */
	@Override
	public Flowable<BaseBean<List<PersonModel>>> getFansList(String userId, int pageNo, int limit) {
		return mRemoteDataSource.getFansList(userId, pageNo, limit);
	}

	@Override
	public Flowable<BaseBean<List<PersonModel>>> getFollowList(String userId, int pageNo, int limit) {
		return mRemoteDataSource.getFollowList(userId, pageNo, limit);
	}

	@Override
	public Flowable<BaseBean<List<PersonModel>>> search(String keyword, int pageNo, int limit) {
		return mRemoteDataSource.search(keyword, pageNo, limit);
	}

	@Override
	public Flowable<BaseBean<List<PersonModel>>> getTalentList() {
		return mRemoteDataSource.getTalentList();
	}
}
