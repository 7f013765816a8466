/*
 * Builds the load views: each call returns a new LoadView with no empty layout, or a new
 * LoadMoreView.
 */
package com.zaldelia.app.common.view.load;

import com.zaldelia.app.loadhelper.core.ViewFactory;

public class WakeLoadViewFactory implements ViewFactory {

	@Override
	public LoadView2 madeLoadView() {
		return new LoadView();
	}

	@Override
	public LoadMoreView2 madeLoadMoreView() {
		return new LoadMoreView();
	}
}
