package com.zaldelia.app.data.source.home;

import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.d_2;

import java.util.List;
import java.util.Map;

/**
 * Home screen calls: scene categories, drawer red-point counts, red-point reporting and user extra
 * data.
 */
public interface HomeDataSource {
	d_2<BaseBean<List<HomeCategory>>> getHomeCategories();

	d_2<BaseBean<Map<String, RedPointModel>>> getHomeDrawerRedPointModel();

	/**
	 * 上报红点状态
	 */
	d_2<BaseBean<Void>> reportRedPointState(int module);

	d_2<BaseBean<HomeUserExtraModel>> getHomeUserExtraModel();
}
