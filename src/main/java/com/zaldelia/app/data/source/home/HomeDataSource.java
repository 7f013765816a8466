/*
 * Declares the home-screen data calls: the category list, drawer red-point data keyed by string,
 * reporting a red-point state for a module number, and extra user counts, each wrapped in a
 * Flowable BaseBean.
 */
package com.zaldelia.app.data.source.home;

import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface HomeDataSource {
	Flowable<BaseBean<List<HomeCategory>>> getHomeCategories();

	Flowable<BaseBean<Map<String, RedPointModel>>> getHomeDrawerRedPointModel();

	/**
	 * 上报红点状态
	 */
	Flowable<BaseBean<Void>> reportRedPointState(int module);

	Flowable<BaseBean<HomeUserExtraModel>> getHomeUserExtraModel();
}
