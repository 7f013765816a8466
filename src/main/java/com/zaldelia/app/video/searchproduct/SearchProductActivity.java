/*
 * Screen for searching products by keyword and picking one to view or to upload a video for. A
 * typed query goes to the presenter, which calls back showLoading, showError and showProducts. The
 * shared keyword and page fields decide whether a result page replaces or extends the list, and
 * pull-to-refresh and load-more reuse the same keyword. Guide entries open configured web pages,
 * an upload-guide dialog that can play a tutorial video, or a rule dialog.
 */
package com.zaldelia.app.video.searchproduct;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zaldelia.app.R;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.viewholder.DefaultLoadMoreViewHolder;
import com.zaldelia.app.common.view.widget.CleanableEditText;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.ProductStations;
import com.zaldelia.app.VideoStations;
import com.zaldelia.app.WebStations;
import com.zaldelia.app.ui.components.refresh.RefreshRecyclerView;
import com.zaldelia.app.utils.extras.KeyboardUtils;
import com.zaldelia.app.video.description.VideoPreviewActivity;
import com.zaldelia.app.video.media.VideoConditionDialog;
import com.xiaoenai.library.log.core.Logger;

import java.util.List;

public class SearchProductActivity extends BaseActivity
        implements RefreshRecyclerView.OnLoadMoreListener, SearchProductViewHolder.ProductClickListener,
        SearchProductContract.SearchProductView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.edt_keyword)
    CleanableEditText mEdtKeyword;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.rlv_products)
    RefreshRecyclerView mRlvProducts;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.rl_guide)
    RelativeLayout mRlGuide;
    @BindView(R.id.ll_search_product_guide)
    LinearLayout mLlSearchProductGuide;

    private SearchProductPresenter presenter;
    private SearchProductAdapter productAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Last searched text. Refresh and load more do nothing while it is empty, and they search this
     * saved value, not what the field currently shows.
     */
    private String keyword;
    /**
     * Zero-based page sent to the presenter; 0 means the next result replaces the list, and higher
     * values append to it.
     */
    private int page;
    /**
     * Created on the first tap and reused afterwards.
     */
    private VideoConditionDialog videoRuleDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);

        // Binding must come before initViews and any handler, since they all use the bound fields.
        ButterKnife.bind(this);

        initPresenter();
        initViews();
    }

    @OnEditorAction(R.id.edt_keyword)
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard search action runs a search; returning false leaves the event
        // unconsumed.
        switch (i) {
            case EditorInfo.IME_ACTION_SEARCH:
                search();
                break;
        }
        return false;
    }

    @OnFocusChange(R.id.edt_keyword)
    public void onFocusChange(View view, boolean focused) {
        // mRlGuide is hidden on any focus change, gained or lost, and nothing here shows it again.
        mRlGuide.setVisibility(View.GONE);
        if (focused && mRlvProducts.getVisibility() == View.GONE) {
            mLlSearchProductGuide.setVisibility(View.VISIBLE);
        }
        // The search button follows focus only while the field is empty, so once text is typed it
        // keeps its current visibility.
        if (mEdtKeyword.getText().toString().length() == 0) {
            mTvSearch.setVisibility(focused ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_guide_detail, R.id.ll_remove_logo_guide,
            R.id.ll_upload_guide, R.id.ll_video_rule_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.tv_guide_detail:
                openWebPage(CommonHelper.getConfigModel().getGuideIndex());
                break;
            case R.id.ll_remove_logo_guide:
                openWebPage(CommonHelper.getConfigModel().getWipeStamp());
                break;
            case R.id.ll_upload_guide:
                showUploadGuide();
                break;
            case R.id.ll_video_rule_guide:
                // Lazy creation keeps one dialog for the activity's lifetime.
                if (videoRuleDialog == null) {
                    videoRuleDialog = new VideoConditionDialog(this);
                }
                videoRuleDialog.show();
                break;
        }
    }

    private void search() {
        // Focus is cleared and the keyboard hidden even when the text is empty, in which case no
        // request is made.
        mEdtKeyword.clearFocus();
        KeyboardUtils.hideSoftInput((Context) this);
        keyword = mEdtKeyword.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            // A new search always restarts from page 0, so its result replaces the old list.
            page = 0;
            presenter.searchProducts(keyword, page);
        }
    }

    private void initViews() {
        mTvTitle.setText(R.string.search_product_title);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_de));
        mRlvProducts.addItemDecoration(dividerItemDecoration);
        mRlvProducts.setColorSchemeResources(R.color.color_red);
        // The activity is registered as the refresh listener, so a pull runs onRefresh.
        mRlvProducts.setOnRefreshListener(this);
        productAdapter = new SearchProductAdapter(this);
        View loadmoreProgress = LayoutInflater.from(this).inflate(R.layout.layout_loadmore_progress, mRlvProducts, false);
        DefaultLoadMoreViewHolder defaultLoadMoreViewHolder = new DefaultLoadMoreViewHolder(loadmoreProgress);
        // The load-more footer is a progress view inflated with the list as parent for layout
        // params, but not attached to it.
        productAdapter.setLoadMoreHolder(defaultLoadMoreViewHolder);
        mRlvProducts.setLayoutManager(new LinearLayoutManager(this));
        mRlvProducts.setAdapter(productAdapter);
        mRlvProducts.enableLoadMore();
    }

    @Override
    public void initPresenter() {
        presenter = new SearchProductPresenter(this, Injection.provideSchedulerProvider(),
                Injection.provideVideoRepository(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public boolean isActive() {
        // Reported inactive as soon as finish has been called, before onDestroy runs.
        return !isFinishing();
    }

    @Override
    public void showLoading(boolean active) {
        // One loading dialog is created on first use and reused for every show and hide.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        TSnackBarUtils.showError(this.mCoordinatorLayout, message);
    }

    private void showTips(String message) {
        TSnackBarUtils.showTips(this.mCoordinatorLayout, message);
    }

    @Override
    public void showProducts(List<ProductModel> products) {
        // An empty or null first page means no results. An empty later page falls to the else
        // branch and only turns load more off.
        if (page == 0 && (products == null || products.isEmpty())) {
            showEmpty();
        } else {
            mRlvProducts.setVisibility(View.VISIBLE);
            mLlSearchProductGuide.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
            mRlvProducts.setVisibility(View.VISIBLE);
            // A page of at least 20 items means more may follow, so load more stays on; for
            // example, 20 items enable it and 7 disable it.
            if (products != null && products.size() >= 20) {
                mRlvProducts.enableLoadMore();
            } else {
                mRlvProducts.disableLoadMore();
            }
            // Page 0 replaces the list and jumps to the top. Later pages append, so at page 2 the
            // third batch follows the first two.
            if (page == 0) {
                productAdapter.setProducts(products);
                mRlvProducts.scrollToPosition(0);
            } else {
                productAdapter.appendProducts(products);
            }
            // Clears the refresh indicator in both the replace and the append case.
            mRlvProducts.setRefreshing(false);
        }
    }

    private void showEmpty() {
        mTvEmpty.setVisibility(View.VISIBLE);
        mRlvProducts.setVisibility(View.GONE);
        mLlSearchProductGuide.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(keyword)) {
            // Refresh restarts at page 0 with the saved keyword.
            page = 0;
            presenter.searchProducts(keyword, page);
        }
    }

    @Override
    public void onLoadMore() {
        if (!TextUtils.isEmpty(keyword)) {
            // page is raised before the request, so after the first page a load more asks for page
            // 1, then page 2.
            page++;
            presenter.searchProducts(keyword, page);
        }
    }

    @Override
    public void onProductClick(ProductModel product) {
        // Products with a non-empty condition-error list ignore row taps; others open the product
        // web page.
        if (product.getConditionError() == null || product.getConditionError().isEmpty()) {
            ProductStations.createProductWebStation().setProduct(product).start(this);
        }
    }

    @Override
    public void onUploadClick(ProductModel product) {
        // Upload opens for any product passed in; the row itself hides its button when condition
        // errors exist.
        VideoStations.createVideoPickerStation().setProduct(product).start(this);
    }

    private void showUploadGuide() {
        String videoPath = CommonHelper.getConfigModel().getVideoTutorial();
        // With no tutorial configured, a tip is shown instead of the dialog.
        if (!TextUtils.isEmpty(videoPath)) {
            // The positive button, labeled cancel, closes the dialog. The negative button, labeled
            // play, closes it and opens VideoPreviewActivity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(R.string.upload_guide_tips)
                    .setPositiveButton(R.string.cancel, DismissClickListener.DISMISS_LISTENER)
                    .setNegativeButton(R.string.play, new VideoPlayClickListener(this, videoPath));

            if (builder instanceof AlertDialog.Builder) {
                VdsAgent.showAlertDialogBuilder(builder);
            } else {
                builder.show();
            }
        } else {
            showTips(getString(R.string.tip_uncompleted_part));
        }
    }

    /**
     * Static, so the shared DismissClickListener needs no activity reference.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Called from VideoPlayClickListener; which is not used, and the path travels under
     * key_video_path.
     */
    final void playVideo(String videoPath, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(SearchProductActivity.this, VideoPreviewActivity.class);
        intent.putExtra("key_video_path", videoPath);
        startActivity(intent);
    }

    private void openWebPage(String url) {
        // An empty or null URL shows a tip instead of opening a page.
        Logger.debug("openWebPage url:{}", url);
        if (!TextUtils.isEmpty(url)) {
            WebStations.createWebPageStation().setUrl(url).start(this);
        } else {
            showTips(getString(R.string.tip_uncompleted_part));
        }
    }
}
