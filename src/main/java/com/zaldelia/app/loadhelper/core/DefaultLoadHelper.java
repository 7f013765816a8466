/*
 * Adapts a plain View into a LoadTarget so LoadHelper can run without pull-to-refresh. The same
 * view serves as content view and load-state anchor, and the refresh-indicator calls do nothing.
 */
package com.zaldelia.app.loadhelper.core;

import android.view.View;

/**
 * <p>Title: DefaultLoadHelper</p>
 */
public class DefaultLoadHelper<DATA> extends LoadHelper<DATA> {
	public DefaultLoadHelper(View view) {
		super(new ViewTarget(view));
	}

	public DefaultLoadHelper(View view, ViewFactory.LoadView2 loadView,
			ViewFactory.LoadMoreView2 loadMoreView) {
		super(new ViewTarget(view), loadView, loadMoreView);
	}

	private static class ViewTarget implements LoadTarget {

		private View view;

		public ViewTarget(View view) {
			this.view = view;
		}

		@Override
		public View getContentView() {
			return view;
		}

		/**
		 * The listener is dropped because a plain view has no refresh gesture to report.
		 */
		@Override
		public void setListener(TargetListener listener) {

		}

		@Override
		public void finishRefresh() {

		}

		@Override
		public void showRefreshing() {

		}

		@Override
		public View getLoadStateView() {
			return view;
		}

	}

}
