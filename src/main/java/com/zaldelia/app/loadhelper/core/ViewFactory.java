/*
 * Builds the two state views LoadHelper drives. LoadView2 is anchored to a view with a retry
 * listener and shows empty, loading and failure states. LoadMoreView2 is initialised into a
 * ViewProvider container with a load-more click listener and shows loading, normal, failure or
 * no-more.
 */
package com.zaldelia.app.loadhelper.core;

import android.view.View;

/**
 * <p>Title: ViewFactory</p>
 */
public interface ViewFactory {
	public LoadView2 madeLoadView();

	public LoadMoreView2 madeLoadMoreView();

	public interface ViewProvider {
		public View getView();

		public void addFootView(View footView);
	}

	public interface LoadView2 {
		public void init(View anchor, View.OnClickListener retryListener);

		public void showEmpty();

		public void showLoading();

		public void tipFail(Exception e);

		public void showFail(Exception e);

		// 显示正常数据, 不显示加载中状态以及加载失败状态
		public void restore();
	}

	public interface LoadMoreView2 {
		public void init(ViewProvider container,
						 View.OnClickListener loadMoreListener);

		public void showLoading();

		public void showNormal();

		public void showFail(Exception e);

		public void showNomore();
	}
}
