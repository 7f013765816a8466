/*
 * Drives paged loading for a list-like view. A PagedSource supplies refresh and next-page
 * Flowables, a DataHolder receives the results, and LoadView2 and LoadMoreView2 show the empty,
 * loading, failure and no-more states. bindToView picks a ListView or RecyclerView strategy that
 * attaches the load-more footer and scroll trigger. A holder must be bound and a source set before
 * refresh or loadMore start a request. At most one request runs at a time: disposable marks it,
 * each start disposes the previous one, and each subscriber clears it on success or failure.
 */
package com.zaldelia.app.loadhelper.core;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.utils.extras.NetworkUtil;
import com.zaldelia.app.loadhelper.core.strategy.ListStrategy;
import com.zaldelia.app.loadhelper.core.strategy.LoadStrategy;
import com.zaldelia.app.loadhelper.core.strategy.RecyclerStrategy;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.zaldelia.app.net.http.BizException;

/**
 * <p>Title: LoadHelper</p>
 */
public class LoadHelper<DATA> {
	private Context context = null;
	private LoadTarget target = null;
	private LoadStateListener<DATA> listener;
	private PagedSource<DATA> source;
	private DataHolder<DATA> dataHolder;
	private View contentView;
	private ViewFactory.LoadView2 loadView;
	private ViewFactory.LoadMoreView2 loadMoreView;
	private io.reactivex.disposables.Disposable disposable;
	private Handler handler;
	/**
	 * Shared factory used by the one-argument constructor, so setDefaultViews must be called
	 * before that constructor.
	 */
	public static ViewFactory defaultViews;

	public LoadHelper(LoadTarget target) {
		this(target, defaultViews.madeLoadView(), defaultViews.madeLoadMoreView());
	}

	public LoadHelper(LoadTarget target, ViewFactory.LoadView2 loadView,
					  ViewFactory.LoadMoreView2 loadMoreView) {
		// The application context is kept for the network check, so the helper keeps no reference
		// to the view's activity.
		context = target.getContentView().getContext().getApplicationContext();
		loadMoreEnabled = true;
		this.target = target;
		contentView = this.target.getContentView();
		this.contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		target.setListener(targetListener);
		this.loadView = loadView;
		this.loadMoreView = loadMoreView;
		// The retry click on the load-state view runs refresh.
		this.loadView.init(target.getLoadStateView(), retryClickListener);
		// The Handler is bound to the constructing thread's Looper, so the helper must be created
		// on such a thread, normally the main one.
		handler = new Handler();
	}

	public static void setDefaultViews(ViewFactory factory) {
		defaultViews = factory;
	}

	public void setDataSource(PagedSource<DATA> source) {
		this.source = source;
	}

	public void bindData(DataHolder<DATA> dataHolder) {
		bindToView(dataHolder, dataHolder);
	}

	/**
	 * For an adapter that is also the data holder.
	 */
	public void setAdapter(DataHolder<DATA> adapter) {
		bindData(adapter);
	}

	/**
	 * Views that are neither ListView nor RecyclerView get no strategy, so attached stays false
	 * and every footer update is skipped.
	 */
	public void bindToView(Object viewEntity, DataHolder<DATA> dataHolder) {
		if (contentView instanceof ListView) {
			bindWithStrategy(viewEntity, dataHolder, listStrategy);
		} else if (contentView instanceof RecyclerView) {
			bindWithStrategy(viewEntity, dataHolder, recyclerStrategy);
		} else {
			bindWithStrategy(viewEntity, dataHolder, null);
		}
	}

	public void bindWithStrategy(Object viewEntity,
								 DataHolder<DATA> dataHolder,
								 LoadStrategy listStrategyImpl) {
		// attached is reset on each bind; only a strategy's bind result can set it true.
		attached = false;
		if (listStrategyImpl != null) {
			View targetView = getTargetView();
			attached = listStrategyImpl.bind(targetView, viewEntity, loadMoreView,
					loadMoreClickListener);
			listStrategyImpl.setLoadMoreListener(targetView, loadMoreListener);
		}
		this.dataHolder = dataHolder;
	}

	/**
	 * Any request in flight, refresh or load-more, is disposed first. When nothing is bound, the
	 * target is just told to finish refreshing so its indicator stops.
	 */
	public void refresh() {
		if (dataHolder != null && source != null) {
			if (disposable != null && !disposable.isDisposed()) {
				disposable.dispose();
				disposable = null;
			}
			disposable = source.requestRefresh().subscribeWith(new
					RefreshSubscriber());
		} else if (target != null) {
			target.finishRefresh();
		}
	}

	public void loadMore() {
		if (isLoading()) {
			return;
		}
		// With nothing loaded yet there is no next page to ask for, so a refresh runs instead.
		if (dataHolder.isEmpty()) {
			// refresh insteading
			refresh();
		} else if (dataHolder != null && source != null) {
			if (disposable != null && !disposable.isDisposed()) {
				disposable.dispose();
				disposable = null;
			}
			disposable = source.requestNextPage()
					.subscribeWith(new LoadMoreSubscriber());
		} else if (target != null) {
			target.finishRefresh();
		}
	}

	public void cancel() {
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
		// This also drops a posted timeoutRunnable that has not run yet.
		handler.removeCallbacksAndMessages(null);
	}

	public void release() {
		cancel();
	}

	/**
	 * disposable is non-null from subscribe until the subscriber's success or failure handler
	 * clears it.
	 */
	public boolean isLoading() {
		return disposable != null;
	}

	private long lastLoadTime = -1;
	/**
	 * Updated from source.hasMore() after each successful load. It gates the scroll-triggered
	 * load-more but not the footer click.
	 */
	private boolean hasMore = true;
	// whether to check network before loadMore
	private boolean networkCheckEnabled = true;
	private boolean loadMoreEnabled = true;
	/**
	 * Checks run in order: enabled, more pages, idle, network. With no network the footer shows a
	 * failure with a fixed message and no request is made.
	 */
	private LoadMoreListener loadMoreListener = new LoadMoreListener() {
		@Override
		public void onLoadMore() {
			if (!loadMoreEnabled) return;
			if (!hasMore) {
				return;
			}
			if (isLoading()) {
				return;
			}
			if (networkCheckEnabled
					&& !NetworkUtil.isNetworkAvailable(context)) {
				loadMoreView.showFail(new Exception("网络不可用"));
				return;
			}
			loadMore();
		}
	};
	/**
	 * The footer click goes straight to loadMore, skipping the hasMore and network checks.
	 */
	private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			loadMore();
		}
	};

	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			refresh();
		}
	};

	private LoadTarget.TargetListener targetListener = new LoadTarget.TargetListener() {
	};

	private class RefreshSubscriber extends BaseSubscriber<DATA> {

		public RefreshSubscriber() {
			super(false);
		}

		/**
		 * Posted without delay, it runs on a later pass of the Looper unless success or failure
		 * removes it first. An empty holder stops the refresh indicator, since the loading view
		 * already shows; otherwise the indicator is shown.
		 */
		public Runnable timeoutRunnable;

		@Override
		protected void onStart() {
			super.onStart();
			if (attached && loadMoreView != null) {
				loadMoreView.showNormal();
			}
			// An empty holder gets the full loading view; existing data stays visible.
			if (dataHolder.isEmpty()) {
				loadView.showLoading();
			} else {
				loadView.restore();
			}
			handler.post(timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					if (dataHolder.isEmpty()) {
						target.finishRefresh();
					} else {
						target.showRefreshing();
					}
				}
			});
			if (listener != null) {
				listener.onRefreshStart(dataHolder);
			}
		}

		@Override
		public void onSuccess(DATA data) {
			handler.removeCallbacks(timeoutRunnable);
			target.finishRefresh();
			disposable = null;
			lastLoadTime = System.currentTimeMillis();
			dataHolder.update(data, true);
			if (dataHolder.isEmpty()) {
				loadView.showEmpty();
			} else {
				loadView.restore();
			}
			// hasMore is read after update, so the source has already taken in the new page.
			hasMore = source.hasMore();
			if (attached && loadMoreView != null) {
				if (hasMore) {
					loadMoreView.showNormal();
				} else {
					loadMoreView.showNomore();
				}
			}
			if (listener != null) {
				listener.onRefreshFinish(dataHolder, data);
			}
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onFail() {
			BaseBean.ErrorEntity errorEntity =new BaseBean.ErrorEntity();
			errorEntity.setContent("网络加载失败");
			handleError(new BizException(errorEntity));
		}

		@Override
		public void onFail(BaseBean.ErrorEntity entity) {
			handleError(new BizException(entity));
		}

		/**
		 * With no data the full failure view appears with retry; with data only a tip shows. The
		 * listener gets null data.
		 */
		private void handleError(Exception e) {
			handler.removeCallbacks(timeoutRunnable);
			target.finishRefresh();
			disposable = null;
			if (dataHolder.isEmpty()) {
				loadView.showFail(e);
			} else {
				loadView.tipFail(e);
			}
			if (listener != null) {
				listener.onRefreshFinish(dataHolder, null);
			}
		}
	}

	/**
	 * Unlike refresh, there is no indicator runnable and no finishRefresh; state goes only to the
	 * footer and the listener.
	 */
	private class LoadMoreSubscriber extends BaseSubscriber<DATA> {

		public LoadMoreSubscriber() {
			super(false);
		}

		@Override
		protected void onStart() {
			super.onStart();
			if (listener != null) {
				listener.onLoadMoreStart(dataHolder);
			}
			if (attached && loadMoreView != null) {
				loadMoreView.showLoading();
			}
		}

		@Override
		public void onSuccess(DATA data) {
			disposable = null;
			// isRefresh false tells the holder that this is a following page.
			dataHolder.update(data, false);
			if (dataHolder.isEmpty()) {
				loadView.showEmpty();
			} else {
				loadView.restore();
			}
			hasMore = source.hasMore();
			if (attached && loadMoreView != null) {
				if (hasMore) {
					loadMoreView.showNormal();
				} else {
					loadMoreView.showNomore();
				}
			}
			if (listener != null) {
				listener.onLoadMoreFinish(dataHolder, data);
			}
		}

		@Override
		public void onFail() {
			BaseBean.ErrorEntity errorEntity =new BaseBean.ErrorEntity();
			errorEntity.setContent("网络加载失败");
			handleError(new BizException(errorEntity));
		}

		@Override
		public void onFail(BaseBean.ErrorEntity entity) {
			handleError(new BizException(entity));
		}

		/**
		 * Failure keeps the content and hasMore unchanged, showing a tip and a footer failure.
		 */
		private void handleError(BizException e) {
			disposable = null;
			loadView.tipFail(e);
			if (attached && loadMoreView != null) {
				loadMoreView.showFail(e);
			}
			if (listener != null) {
				listener.onLoadMoreFinish(dataHolder, null);
			}
		}
	}

	/**
	 * The cast is unchecked, so a caller's T that does not match the content view fails with
	 * ClassCastException at the assignment.
	 */
	public <T extends View> T getTargetView() {
		return (T) target.getContentView();
	}

	/**
	 * For use after the caller changes the holder directly; it needs a bound holder.
	 */
	public void updateEmptyState() {
		if (loadView != null) {
			if (dataHolder.isEmpty()) {
				loadView.showEmpty();
			} else {
				loadView.restore();
			}
		}
	}

	private ListStrategy listStrategy = new ListStrategy();
	private RecyclerStrategy recyclerStrategy = new RecyclerStrategy();
	/**
	 * True only when a strategy's bind succeeded. It guards every loadMoreView call in the
	 * subscribers.
	 */
	private boolean attached = false;

}
