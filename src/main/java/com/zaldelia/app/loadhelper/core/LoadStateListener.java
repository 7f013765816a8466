/*
 * Hears the start and finish of each refresh and load-more; finish gets null data on failure.
 */
package com.zaldelia.app.loadhelper.core;

public interface LoadStateListener<DATA> {
	public void onRefreshStart(DataHolder<DATA> dataHolder) ;
	public void onRefreshFinish(DataHolder<DATA> dataHolder, DATA data) ;
	public void onLoadMoreStart(DataHolder<DATA> dataHolder) ;
	public void onLoadMoreFinish(DataHolder<DATA> dataHolder, DATA data) ;
}
