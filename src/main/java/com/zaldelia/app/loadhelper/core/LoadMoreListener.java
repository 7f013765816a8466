/*
 * Trigger a load strategy fires to ask LoadHelper for the next page.
 */
package com.zaldelia.app.loadhelper.core;

/**
 * <p>Title: LoadMoreListener</p>
 */
public interface LoadMoreListener {
	public void onLoadMore();
}
