package com.zaldelia.app.data.source.person;

import android.support.annotation.NonNull;

import com.zaldelia.app.data.model.FollowResult;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import javax.annotation.Nullable;

/**
 * Forwards each call unchanged to its source; the constructor is public, so instances can also be
 * built outside getInstance.
 */
public class PersonRepository implements PersonDataSource {
	@Nullable
	private static PersonRepository INSTANCE = null;

	@NonNull
	private final PersonDataSource mRemoteDataSource;

	public PersonRepository(@NonNull PersonDataSource loginRemoteDataSource) {
		mRemoteDataSource = loginRemoteDataSource;
	}

	/**
	 * Returns the single instance of this class, creating it if necessary.
	 *
	 * @return the {@link PersonRepository} instance
	 */
	public static PersonRepository getInstance(@NonNull PersonDataSource loginRemoteDataSource) {
		// A source passed after the instance exists is ignored.
		if (INSTANCE == null) {
			INSTANCE = new PersonRepository(loginRemoteDataSource);
		}
		return INSTANCE;
	}

	/**
	 * Used to force {@link #getInstance(PersonDataSource)} to create a new instance
	 * next time it's called.
	 */
	public static void destroyInstance() {
		INSTANCE = null;
	}

	@Override
	public Flowable<BaseBean<PersonModel>> getPersonInfo(String personId) {
		return mRemoteDataSource.getPersonInfo(personId);
	}

	@Override
	public Flowable<BaseBean<FollowResult>> followPerson(String followId) {
		return mRemoteDataSource.followPerson(followId);
	}

	@Override
	public Flowable<BaseBean<FollowResult>> unfollowPerson(String followId) {
		return mRemoteDataSource.unfollowPerson(followId);
	}
}
