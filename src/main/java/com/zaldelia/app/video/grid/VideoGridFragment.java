/*
 * Shows one category's videos in a two-column grid that loads more pages on scroll and reloads on
 * refresh. The fragment owns the list the adapter draws from and a page counter. Each request goes
 * through the presenter, which answers with showVideos on success, or with showEmpty and then
 * showError on failure. A loading flag lets only one request run at a time and is cleared by those
 * answers. Clicking a cell opens a pager over the whole loaded list, starting at that video.
 */
package com.zaldelia.app.video.grid;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.viewholder.DefaultLoadMoreViewHolder;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.ui.components.refresh.RefreshRecyclerView;
import com.zaldelia.app.utils.extras.DensityUtils;

import java.util.LinkedList;
import java.util.List;

@Instrumented
public class VideoGridFragment extends Fragment implements View.OnClickListener, RefreshRecyclerView.OnLoadMoreListener, VideoGridAdapter.ItemClickListener, VideoGridContract.GridViewContract {

    private View rootView;
    private RefreshRecyclerView recyclerView;
    private View emptyView;

    private VideoGridContract.GridPresenterContract presenter;

    private HomeCategory category;
    /**
     * Shared with the adapter by reference, so it is only cleared and added to, never replaced.
     */
    private List<VideoDetailModel> videos;

    /**
     * Next page to request; it counts successful responses, so once page 0 has loaded it holds 1.
     */
    private int page;
    /**
     * True while a request is out. It blocks load-more, refresh and retry until showVideos or
     * showEmpty clears it.
     */
    private boolean loading;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept when the view is re-created, so setup and the first load run once
        // per fragment instance and the loaded list stays as it was.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_grid, container, false);
            // Order matters: the list must exist before the adapter and span lookup use it, and
            // the presenter must exist before the first load.
            initData();
            initViews();
            initPresenter();
            loading = true;
            presenter.loadVideos(category.getId(), page);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    private void initData() {
        // The category comes from the fragment arguments, and its id goes into every request.
        category = getArguments().getParcelable("video_category");
        videos = new LinkedList<>();
    }

    private void initViews() {
        recyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rv_video);
        View back = rootView.findViewById(R.id.btn_back);
        emptyView = rootView.findViewById(R.id.tv_empty);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The row right after the last video, where the load-more or no-more view sits,
                // spans both columns. With 4 videos, positions 0 to 3 take one column each and
                // position 4 takes the full width.
                return position == videos.size() ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        VideoGridAdapter adapter = new VideoGridAdapter(videos, this);
        View loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore_progress, recyclerView, false);
        View noMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore_no_more, recyclerView, false);
        adapter.setLoadMoreHolder(new DefaultLoadMoreViewHolder(loadMoreView));
        adapter.setFooterHolder(new DefaultLoadMoreViewHolder(noMoreView));
        adapter.setFooterVisible(false);
        // Load-more starts off and is turned on only once a non-empty page arrives in showVideos.
        adapter.disableLoadMore();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.addItemDecoration(new GridSpacingDecoration());

        back.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        presenter = new VideoGridPresenter(this,
                Injection.provideVideoRepository(getContext()),
                Injection.provideSchedulerProvider());
        presenter.subscribe();
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            presenter.loadVideos(category.getId(), page);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh while a request is pending is ignored; otherwise paging restarts at 0, so the
        // presenter marks the result as a reload.
        if (!loading) {
            page = 0;
            loading = true;
            presenter.loadVideos(category.getId(), page);
        }
    }

    @Override
    public void showVideos(List<VideoDetailModel> models, boolean reload) {
        // The page advances on every successful response, including an empty one, so a reload of
        // page 0 leaves it at 1.
        page++;
        loading = false;
        emptyView.setVisibility(View.GONE);
        if (reload) {
            videos.clear();
        }
        // A null or empty page marks the end: load-more is turned off and the no-more footer is
        // shown, while already loaded videos stay.
        if (models == null || models.isEmpty()) {
            recyclerView.disableLoadMore();
            recyclerView.showNoMoreView();
        } else {
            videos.addAll(models);
            recyclerView.enableLoadMore();
            recyclerView.hideNoMoreView();
        }

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showError(String error) {
        // A null message, which the presenter sends when a failure has no details, falls back to
        // the generic error text.
        String message = error == null ? getString(R.string.unknown_error) : error;
        TSnackBarUtils.showError(rootView, message);
    }

    @Override
    public void showEmpty() {
        loading = false;
        // The empty view appears only when nothing is loaded yet, so a failed later page leaves
        // the grid as it is.
        if (videos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_empty:
                if (!loading) {
                    loading = true;
                    // Retry from the empty view always asks for page 0, which the presenter treats
                    // as a reload.
                    presenter.loadVideos(category.getId(), 0);
                }
                break;
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(View v, VideoDetailModel video) {
        // The pager gets an array snapshot of all loaded videos and the index of the first entry
        // equal to the clicked one.
        VideoDetailModel[] videoDetails = videos.toArray(new VideoDetailModel[videos.size()]);
        StationRouter.VideoStations.createVideoPagerStation()
                .setListType(1)
                .setDiscoveryCategory(category)
                .setVideoList(videoDetails)
                .setCurrentIndex(videos.indexOf(video))
                .setShowBackBtn(true)
                .setShowUserDetail(true)
                .start(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Gives each grid cell a 1 dp top gap, and gives cells at even positions (the left column) a 1
     * dp right gap. For positions 0 and 1, only 0 gets the right gap. Views without the adapter's
     * position tag, such as the load-more row, get no offsets.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            Object object = view.getTag(R.id.tag_list_item_position);
            if (object != null) {
                int position = (int) object;
                outRect.top = DensityUtils.dp2px(view.getContext(), 1.0f);
                if (position % 2 == 0) {
                    outRect.right = DensityUtils.dp2px(view.getContext(), 1.0f);
                }
            }
        }
    }
}
