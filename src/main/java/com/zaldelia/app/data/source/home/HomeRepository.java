/*
 * Keeps one shared HomeRepository that passes every home call straight to the HomeDataSource given
 * at creation and returns its Flowable unchanged. The constructor is private, so getInstance is
 * the only way to get an instance. destroyInstance clears the stored instance, so a later
 * getInstance can wrap a different source.
 */
package com.zaldelia.app.data.source.home;

import android.support.annotation.NonNull;

import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class HomeRepository implements HomeDataSource {
	private static HomeRepository INSTANCE = null;
	@NonNull
	private final HomeDataSource mRemoteDataSource;

	private HomeRepository(@NonNull HomeDataSource homeRemoteDataSource) {
		mRemoteDataSource = homeRemoteDataSource;
	}

	/**
	 * Later calls ignore the argument and return the existing instance until destroyInstance is
	 * called.
	 */
	public static HomeRepository getInstance(@NonNull HomeDataSource homeRemoteDataSource) {
		if (INSTANCE == null) {
			INSTANCE = new HomeRepository(homeRemoteDataSource);
		}
		return INSTANCE;
	}

	public static void destroyInstance() {
		INSTANCE = null;
	}

	@Override
	public Flowable<BaseBean<List<HomeCategory>>> getHomeCategories() {
		return mRemoteDataSource.getHomeCategories();
	}

	@Override
	public Flowable<BaseBean<Map<String, RedPointModel>>> getHomeDrawerRedPointModel() {
		return mRemoteDataSource.getHomeDrawerRedPointModel();
	}

	@Override
	public Flowable<BaseBean<Void>> reportRedPointState(int module) {
		return mRemoteDataSource.reportRedPointState(module);
	}

	@Override
	public Flowable<BaseBean<HomeUserExtraModel>> getHomeUserExtraModel() {
		return mRemoteDataSource.getHomeUserExtraModel();
	}
}
