/*
 * Supplies streams for the first page and the next page; hasMore is read after each success.
 */
package com.zaldelia.app.loadhelper.core;

import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

/**
 * <p>Title: PagedSource</p>
 */
public interface PagedSource<DATA> {
	public Flowable<BaseBean<DATA>> requestRefresh();

	public Flowable<BaseBean<DATA>> requestNextPage();

	public boolean hasMore();
}
