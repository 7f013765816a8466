/*
 * The view LoadHelper loads into: content for strategies, an anchor for state views, and
 * refresh-indicator controls.
 */
package com.zaldelia.app.loadhelper.core;

import android.view.View;

/**
 * <p>Title: LoadTarget</p>
 */
public interface LoadTarget {
	public View getLoadStateView();

	public View getContentView();

	public void setListener(TargetListener listener);

	public void finishRefresh();

	public void showRefreshing();

	interface TargetListener {
	}
}
