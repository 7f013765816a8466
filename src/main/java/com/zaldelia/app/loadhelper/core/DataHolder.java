/*
 * Receives pages from LoadHelper: isRefresh is true for a refresh and false for a next page.
 */
package com.zaldelia.app.loadhelper.core;

/**
 * <p>Title: DataHolder</p>
 */
public interface DataHolder<DATA> {
	public void update(DATA data, boolean isRefresh);

	public boolean isEmpty();
}
