/*
 * Shows a list footer text view that has four states: click to load more, loading, failed and no
 * more data. init inflates the footer, adds it through the provider and stores the refresh
 * listener, and it must run before any show method, because each of them writes to footView. The
 * click listener is attached only in the normal and failed states, so taps during loading or after
 * the last page do nothing.
 */
package com.zaldelia.app.common.view.load;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldelia.app.R;
import com.zaldelia.app.loadhelper.core.ViewFactory;

public class LoadMoreView implements ViewFactory.LoadMoreView2 {

	protected View.OnClickListener onClickRefreshListener;
	protected TextView footView;

	@Override
	public void init(ViewFactory.ViewProvider provider,
	                 View.OnClickListener onClickRefreshListener) {
		// Inflated with a null parent because the provider attaches it as a footer itself.
		footView = (TextView) LayoutInflater.from(provider.getView()
				.getContext())
				.inflate(R.layout.view_load_more, null);
		provider.addFootView(footView);

		this.onClickRefreshListener = onClickRefreshListener;

		showNormal();
	}

	@Override
	public void showNormal() {
		footView.setText(R.string.load_click_load_more);
		footView.setOnClickListener(onClickRefreshListener);
	}

	@Override
	public void showLoading() {
		footView.setText(R.string.load_ing);
		footView.setOnClickListener(null);
	}

	@Override
	public void showFail(Exception e) {
		footView.setText(R.string.load_fail_text);
		footView.setOnClickListener(onClickRefreshListener);
	}

	@Override
	public void showNomore() {
		footView.setText(R.string.load_no_more);
		footView.setOnClickListener(null);
	}
}
