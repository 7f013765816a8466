/*
 * Shows one user's videos in a two-column grid with pull-to-refresh, load-more paging and an empty
 * state. onCreateView builds the views and a VideoListPresenterImpl once; loadPage asks the
 * presenter for a page, and answers come back through showVideoList, showError or hideLoading. The
 * page field counts the pages loaded, and loading keeps a second request from starting while one
 * is in flight. For the signed-in user's own list, the first page is cached and shown at once on
 * the next creation. Tapping a video opens a pager for a result, and the list the pager returns
 * replaces the grid.
 */
package com.zaldelia.app.video.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.viewholder.DefaultLoadMoreViewHolder;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.model.VideoListResult;
import com.zaldelia.app.VideoStations;
import com.zaldelia.app.ui.components.refresh.RefreshRecyclerView;
import com.zaldelia.app.utils.cache.CacheManager;
import com.zaldelia.app.utils.extras.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class VideoListFragment extends Fragment implements
        View.OnClickListener,
        RefreshRecyclerView.OnLoadMoreListener,
        VideoListAdapter.AdapterItemClickListener,
        VideoListContract.VideoListView {

    /**
     * rootView survives view recreation, and onCreateView inflates, wires and loads only while it
     * is null.
     */
    private View rootView;
    private RefreshRecyclerView recyclerView;
    private TextView videoCountView;
    private View topView;
    private View emptyView, emptyUserView, emptyNonUserView;
    private View publishButton;
    private View switchButton;
    private TextView emptyTextView, userEmptyTextView, publishEmptyTextView;

    /**
     * The same list instance is handed to VideoListAdapter, so it is changed in place and adapter
     * notifications make the changes visible.
     */
    private ArrayList<VideoDetailModel> videos;

    private VideoListContract.VideoListPresenter presenter;

    private String userToken;
    private boolean isPublish;

    /**
     * Zero-based index of the last page shown; a load-more asks for page + 1.
     */
    private int page;
    /**
     * Set by onRefresh and onLoadMore, and cleared by showVideoList for the current token or by
     * hideLoading on failure.
     */
    private boolean loading;

    /**
     * Does nothing before the views exist. It empties the list, the count text and the switch
     * button and stops paging, but does not cancel a request already sent.
     */
    public void resetList() {
        if (recyclerView == null || videos == null) {
            return;
        }
        videoCountView.setText("");
        switchButton.setVisibility(View.GONE);
        page = 0;
        videos.clear();
        recyclerView.disableLoadMore();
        recyclerView.hideNoMoreView();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Ignored until the presenter and views exist and the fragment is attached. Answers still
     * pending for the previous token are later dropped by showVideoList's token check.
     */
    public void changeUserToken(String userToken) {
        if (presenter == null || rootView == null || !isAdded()) {
            return;
        }
        this.userToken = userToken;
        recyclerView.enableLoadMore();
        loadPage(true);
    }

    @Override
    public void initPresenter() {
        presenter = new VideoListPresenterImpl(
                this,
                Injection.provideSchedulerProvider(),
                Injection.provideVideoRepository(getContext()));

        presenter.subscribe();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The first creation does the whole setup; a later onCreateView only returns the kept
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
            // initArguments must run before initViews, because the adapter is built from videos
            // and isPublish.
            initArguments();

            initViews();
            initPresenter();

            // Without a token nothing is loaded and refreshing is disabled, so the empty grid
            // stays as it is.
            if (userToken == null) {
                recyclerView.setEnabled(false);
            } else {
                // Only the signed-in user's own list is cached. A cached first page is shown at
                // once and replaced when the network answer arrives.
                if (userToken.equals(AccountManager.getAccount().getUserToken())) {
                    String cache = CacheManager.getUserCache().getString("user_video_temp");
                    if (cache != null) {
                        final VideoListResult temp = JSON.parseObject(cache, new TypeReference<VideoListResult>(){});
                        // Posted to the view's queue, so it runs after onCreateView has returned
                        // the view.
                        recyclerView.post(() -> showVideoList(userToken, temp.getTotalCount(), temp.getVideos(), true));
                    }
                }
                loadPage(true);
                recyclerView.setRefreshing(true);
                // The spinner is turned off after 2 seconds whether or not the first page has
                // arrived.
                recyclerView.postDelayed(() -> recyclerView.setRefreshing(false), 2000);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2783 is the request code onItemClick passes when it opens the pager.
        if (requestCode == 2783 && resultCode == Activity.RESULT_OK) {
            ArrayList<VideoDetailModel> list = data.getParcelableArrayListExtra("key_video_list");
            if (list != null) {
                // A total count of -1 leaves the count text unchanged and skips the cache write in
                // showVideoList.
                showVideoList(userToken, -1, list, true);
                // The pager pages by 20 too and may have loaded more: paging goes on from the last
                // page the list holds.
                page = (list.size() - 1) / 20;
            }
        }
    }

    @Override
    public void showVideoList(String token,
                              int totalCount,
                              List<VideoDetailModel> videos,
                              boolean refresh) {
        // The cache is written only for a refreshed, non-null first page of the signed-in user's
        // own list that has a real total count. The write happens even if the fragment has since
        // switched to another token.
        if (token.equals(userToken) &&
                userToken.equals(AccountManager.getAccount().getUserToken()) &&
                refresh && videos != null && totalCount != -1) {
            VideoListResult result = new VideoListResult();
            result.setVideos(videos);
            result.setTotalCount(totalCount);
            CacheManager.getUserCache().put("user_video_temp", JSON.toJSONString(result));
        }
        // Answers for a token other than the current one, such as those sent before
        // changeUserToken, stop here and change nothing on screen.
        if (!token.equals(userToken)) {
            return;
        }
        loading = false;
        // The page counter moves only on success. For example, with page 1, a load-more asks for
        // 2, and page becomes 2 only when this call arrives; a failed request is retried with the
        // same number.
        if (refresh) {
            page = 0;
        } else {
            page++;
        }
        if (-1 != totalCount) {
            videoCountView.setText(getString(R.string.user_detail_video_count, totalCount));
        }

        if (refresh) {
            this.videos.clear();
        }

        if (videos != null) {
            // Entries equal to incoming ones are removed first, so an overlapping page does not
            // show a video twice; the incoming copy is appended at the end.
            this.videos.removeAll(videos);
        }

        // An empty or null page marks the end: the no-more footer shows and load-more stops until
        // something turns it back on.
        if (videos != null && !videos.isEmpty()) {
            this.videos.addAll(videos);

            recyclerView.hideNoMoreView();
            recyclerView.enableLoadMore();
        } else {
            recyclerView.showNoMoreView();
            recyclerView.disableLoadMore();
        }

        switchButton.setVisibility(this.videos.isEmpty() ? View.GONE : View.VISIBLE);

        recyclerView.getAdapter().notifyDataSetChanged();

        // The empty state depends on the viewer. On your own list, publish mode shows its own
        // text; otherwise the text depends on whether getIsTalenter is 1, and if it is not, the
        // publish button is hidden. Another user's list shows the non-user view.
        if (this.videos.isEmpty()) {
            topView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            if (userToken != null && userToken.equals(AccountManager.getAccount().getUserToken())) {
                if (isPublish) {
                    emptyUserView.setVisibility(View.GONE);
                    emptyNonUserView.setVisibility(View.GONE);
                    publishEmptyTextView.setVisibility(View.VISIBLE);
                } else {
                    if (1 == AccountManager.getAccount().getIsTalenter()) {
                        userEmptyTextView.setText(R.string.video_publish_empty);
                    } else {
                        userEmptyTextView.setText(R.string.video_list_empty_non_talent);
                        publishButton.setVisibility(View.GONE);
                    }
                    emptyUserView.setVisibility(View.VISIBLE);
                    emptyNonUserView.setVisibility(View.GONE);
                }
            } else {
                emptyUserView.setVisibility(View.GONE);
                emptyNonUserView.setVisibility(View.VISIBLE);
            }
        } else {
            topView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        // The presenter passes null for a failure with no message, which falls back to the
        // unknown-error string.
        if (error == null) {
            error = getString(R.string.unknown_error);
        }
        TSnackBarUtils.showError(rootView, error, 0);
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes requests still pending, so no answer reaches the destroyed fragment.
        presenter.unsubscribe();
    }

    /**
     * Missing arguments leave userToken null and isPublish false, which makes onCreateView skip
     * loading.
     */
    private void initArguments() {
        if (getArguments() != null) {
            userToken = getArguments().getString("user_token");
            isPublish = getArguments().getBoolean("is_publish");
        }

        videos = new ArrayList<>();
    }

    private void initViews() {
        recyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rv_video);
        videoCountView = (TextView) rootView.findViewById(R.id.tv_video_count);
        topView = rootView.findViewById(R.id.v_top);
        emptyView = rootView.findViewById(R.id.v_empty);
        emptyUserView = rootView.findViewById(R.id.v_empty_user);
        emptyNonUserView = rootView.findViewById(R.id.v_empty_non_user);
        switchButton = rootView.findViewById(R.id.btn_switch);
        publishButton = rootView.findViewById(R.id.btn_publish_video);
        emptyTextView = (TextView) rootView.findViewById(R.id.tv_empty);
        userEmptyTextView = (TextView) rootView.findViewById(R.id.tv_user_empty);
        publishEmptyTextView = (TextView) rootView.findViewById(R.id.tv_publish_empty);

        // The last adapter position spans both columns and every other position takes one. For
        // example, with 5 positions, 0 to 3 fill two rows and 4 is full width.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerView.getAdapter() != null &&
                        recyclerView.getAdapter().getItemCount() - 1 == position) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The decoration depends on the position tags that VideoListAdapter sets while binding.
        recyclerView.addItemDecoration(new ItemSpacingDecoration());

        VideoListAdapter adapter = new VideoListAdapter(videos, this, isPublish);

        View progress = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore_progress, recyclerView, false);

        View noMore = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore_no_more, recyclerView, false);

        // The footer starts hidden; the progress layout is the load-more row and the no-more
        // layout is the footer.
        adapter.setFooterVisible(false);
        adapter.setLoadMoreHolder(new DefaultLoadMoreViewHolder(progress));
        adapter.setFooterHolder(new DefaultLoadMoreViewHolder(noMore));
        recyclerView.setAdapter(adapter);
        // The fragment handles both refresh and load-more callbacks from the view.
        recyclerView.setOnRefreshListener(this);

        switchButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    /**
     * A refresh resets the counter before it asks for page 0. A load-more leaves page alone until
     * showVideoList confirms the result.
     */
    private void loadPage(boolean refresh) {
        if (refresh) {
            page = 0;
            presenter.loadVideos(userToken, page);
        } else {
            presenter.loadVideos(userToken, page + 1);
        }
    }

    @Override
    public void onItemClick(View view, VideoDetailModel model) {
        // The pager gets a snapshot array of the current list and the tapped item's index; indexOf
        // compares by equals and gives -1 when the item is not in the list.
        VideoDetailModel[] temp = videos.toArray(new VideoDetailModel[videos.size()]);
        VideoStations.createVideoPagerStation()
                .setListType(3)
                .setUserToken(userToken)
                .setVideoList(temp)
                .setCurrentIndex(videos.indexOf(model))
                .setShowBackBtn(true)
                .startForResult(this, 2783);
    }

    @Override
    public void onLoadMore() {
        // While a request is in flight, a second one is skipped, but the spinner is still stopped
        // after 1.5 seconds.
        if (!loading) {
            loading = true;
            loadPage(false);
        }
        recyclerView.postDelayed(() -> recyclerView.setRefreshing(false), 1500);
    }

    @Override
    public void onRefresh() {
        // Same guard as onLoadMore. A refresh started here resets page to 0 before the request is
        // sent.
        if (!loading) {
            loading = true;
            loadPage(true);
        }
        recyclerView.postDelayed(() -> recyclerView.setRefreshing(false), 1500);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_switch:
                VideoListAdapter adapter = (VideoListAdapter) recyclerView.getAdapter();
                // Toggles the adapter's select mode and rebinds every row, so covers switch
                // between product and video images.
                adapter.setSelectMode(!adapter.hasFooter());
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_publish_video:
                // Opens the publish screen; any result it returns is not handled here.
                VideoStations.createVideoPublishStation().start(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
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

    /**
     * Gives each tagged row 5dp on its outer edge and 2dp on its inner edge, and 2dp above every
     * row but the first. In publish mode the last row gets 58dp below. For example, with 5 videos,
     * position 4 gets 58dp because 4 >= 3, and position 3 gets 2dp because 3 < 4. Rows without a
     * position tag keep zero offsets.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (view.getTag(R.id.tag_list_item_position) != null) {
                // An even position is the left column and an odd one the right, matching the
                // 2-span grid, where only the last position spans both columns.
                int position = (int) view.getTag(R.id.tag_list_item_position);
                // 左侧 item
                if (position % 2 == 0) {
                    // 不是第一个, 上方有 2dp 间距
                    if (position != 0) {
                        outRect.top = DensityUtils.dp2px(view.getContext(), 2);
                    }
                    outRect.left = DensityUtils.dp2px(view.getContext(), 5);
                    outRect.right = DensityUtils.dp2px(view.getContext(), 2);

                    // 保证最后一行 item 下方有间距
                    if (isPublish && (position >= videos.size() - 2)) {
                        outRect.bottom = DensityUtils.dp2px(view.getContext(), 58);
                    } else {
                        outRect.bottom = DensityUtils.dp2px(view.getContext(), 2);
                    }
                }
                // 右侧 item
                else {
                    // 不是第一个, 上方有 2dp 间距
                    if (position != 1) {
                        outRect.top = DensityUtils.dp2px(view.getContext(), 2);
                    }
                    outRect.left = DensityUtils.dp2px(view.getContext(), 2);
                    outRect.right = DensityUtils.dp2px(view.getContext(), 5);

                    // 保证最后一行 item 下方有间距
                    if (isPublish && (position >= videos.size() - 1)) {
                        outRect.bottom = DensityUtils.dp2px(view.getContext(), 58);
                    } else {
                        outRect.bottom = DensityUtils.dp2px(view.getContext(), 2);
                    }
                }
            }
        }
    }
}
