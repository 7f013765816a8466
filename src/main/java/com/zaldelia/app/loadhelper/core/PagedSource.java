package com.zaldelia.app.loadhelper.core;

import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.d_2;

/**
 * <p>Title: PagedSource</p>
 */
public interface PagedSource<DATA> {
	public d_2<BaseBean<DATA>> requestRefresh();

	public d_2<BaseBean<DATA>> requestNextPage();

	/**
	 * LoadHelper reads this after every successful load to choose the footer's normal or no-more
	 * state.
	 */
	public boolean hasMore();
}
