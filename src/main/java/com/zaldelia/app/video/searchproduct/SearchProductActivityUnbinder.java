/*
 * Wires a SearchProductActivity to its layout. The constructor finds each required view through
 * the Finder, stores it in the activity's fields, and attaches click, editor-action and focus
 * listeners that forward to the activity's handlers. unbind reverses this by nulling the activity
 * fields, removing every listener and dropping its own references, and it may run only once. Views
 * that carry listeners are also kept here, so unbind can still reach them after the activity
 * fields are cleared.
 */
package com.zaldelia.app.video.searchproduct;

import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;
import com.zaldelia.app.common.view.widget.CleanableEditText;
import com.zaldelia.app.ui.components.refresh.RefreshRecyclerView;

public class SearchProductActivityUnbinder<T extends SearchProductActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners set on these views.
   */
  private View ivBackView;

  private View edtKeywordView;

  private View tvSearchView;

  private View tvGuideDetailView;

  private View llRemoveLogoGuideView;

  private View llUploadGuideView;

  private View llVideoRuleGuideView;

  public SearchProductActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description names the field and method
    // for that failure. The same view is then cast for the field and kept for unbinding.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener, whose doClick forwards the
    // clicked view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no handler are looked up and cast in one call and need no unbinding beyond
    // nulling the field.
    target.mTvCancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // The keyword field gets both an editor-action and a focus listener. It is cast to
    // CleanableEditText for the field and to TextView to set the editor-action listener.
    view = finder.findRequiredView(source, R.id.edt_keyword, "field 'mEdtKeyword', method 'onEditorAction', and method 'onFocusChange'");
    target.mEdtKeyword = finder.castView(view, R.id.edt_keyword, "field 'mEdtKeyword'", CleanableEditText.class);
    edtKeywordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returns the activity's result as is, so its false leaves the action unconsumed.
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChange(focusedView, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRlvProducts = finder.findRequiredViewAsType(source, R.id.rlv_products, "field 'mRlvProducts'", RefreshRecyclerView.class);
    target.mTvEmpty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mRlGuide = finder.findRequiredViewAsType(source, R.id.rl_guide, "field 'mRlGuide'", RelativeLayout.class);
    target.mLlSearchProductGuide = finder.findRequiredViewAsType(source, R.id.ll_search_product_guide, "field 'mLlSearchProductGuide'", LinearLayout.class);
    // These four guide views have no field in the activity; they are found only so they can
    // receive onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_guide_detail, "method 'onViewClicked'");
    tvGuideDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_remove_logo_guide, "method 'onViewClicked'");
    llRemoveLogoGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_upload_guide, "method 'onViewClicked'");
    llUploadGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_video_rule_guide, "method 'onViewClicked'");
    llVideoRuleGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed. target is cleared at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mCoordinatorLayout = null;
    target.mEdtKeyword = null;
    target.mTvSearch = null;
    target.mRlvProducts = null;
    target.mTvEmpty = null;
    target.mRlGuide = null;
    target.mLlSearchProductGuide = null;

    // Listeners are set to null so the views no longer reach the activity through the anonymous
    // classes, which capture target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ((TextView) edtKeywordView).setOnEditorActionListener(null);
    edtKeywordView.setOnFocusChangeListener(null);
    edtKeywordView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvGuideDetailView.setOnClickListener(null);
    tvGuideDetailView = null;
    llRemoveLogoGuideView.setOnClickListener(null);
    llRemoveLogoGuideView = null;
    llUploadGuideView.setOnClickListener(null);
    llUploadGuideView = null;
    llVideoRuleGuideView.setOnClickListener(null);
    llVideoRuleGuideView = null;

    this.target = null;
  }
}
