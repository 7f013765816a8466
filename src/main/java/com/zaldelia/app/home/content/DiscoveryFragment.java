/*
 * Shows video categories as swipeable pages under a scrolling tab indicator, one VideoGridFragment
 * per category. The first onCreateView sets up data, views and a HomeContentPresenter, then asks
 * the presenter for categories. The presenter answers through showCategories or showError. An
 * empty result shows an empty view whose tap reloads. The presenter is unsubscribed in onDestroy,
 * tied to the fragment's life rather than its view.
 */
package com.zaldelia.app.home.content;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.video.grid.VideoGridFragment;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.LinkedList;
import java.util.List;

@Instrumented
public class DiscoveryFragment extends Fragment implements HomeContentContract.View,
        View.OnClickListener {

    /**
     * Kept across view recreation, so setup and the first category load happen once per instance.
     */
    private View rootView;

    private View emptyView;

    private HomeContentContract.Presenter presenter;

    private CategoryPagerAdapter pagerAdapter;

    /**
     * Backing list read live by the adapter; showCategories only appends to it.
     */
    private List<HomeCategory> categories;

    /**
     * Grid fragments keyed by page position, so repeated adapter requests for a position return
     * the same instance.
     */
    private SparseArray<VideoGridFragment> gridFragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery, container, false);

            // The order matters: initData comes before initViews because the adapter reads
            // categories, and the presenter comes last because its results are pushed into
            // emptyView and pagerAdapter.
            initData();
            initViews();
            initPresenter();
            presenter.loadCategories();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only when the fragment itself is destroyed. The presenter outlives view recreation,
        // matching the cached rootView.
        presenter.unsubscribe();
    }

    @Override
    public void initPresenter() {
        presenter = new HomeContentPresenter(this, Injection.provideHomeRepository(getContext()),
                Injection.provideSchedulerProvider());
        presenter.subscribe();
    }

    private void initData() {
        categories = new LinkedList<>();
        gridFragments = new SparseArray<>();
    }

    private void initViews() {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vp_discovery);
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) rootView.findViewById(R.id.siv_discovery);
        emptyView = rootView.findViewById(R.id.tv_empty);

        emptyView.setOnClickListener(this);

        // The selected tab text uses color_red, the other tabs white_alpha50.
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColorId(getContext(), R.color.color_red, R.color.white_alpha50));

        // The underline is 2dp tall, and getWidth fixes it at 18dp whatever the tab count.
        indicatorView.setScrollBar(
                new com.shizhefei.view.indicator.slidebar.ColorBar(getContext(), getResources().getColor(R.color.color_red),
                        DensityUtils.dp2px(getContext(), 2.0F)) {
                    @Override
                    public int getWidth(int tabCount) {
                        return DensityUtils.dp2px(DiscoveryFragment.this.getContext(), 18.0F);
                    }
                });

        com.shizhefei.view.indicator.IndicatorViewPager indicatorPager = new com.shizhefei.view.indicator.IndicatorViewPager(indicatorView, viewPager);
        pagerAdapter = new CategoryPagerAdapter();
        indicatorPager.setAdapter(pagerAdapter);
    }

    @Override
    public void showCategories(List<HomeCategory> categoryList) {
        // A null or empty list shows the empty view and leaves existing pages alone. A non-empty
        // list is appended, after which notifyDataSetChanged makes the adapter pick up the new
        // size.
        if (categoryList != null && !categoryList.isEmpty()) {
            categories.addAll(categoryList);
            pagerAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {
        // A null message falls back to the unknown_error string so the snackbar always has text.
        if (error == null) {
            error = getString(R.string.unknown_error);
        }
        TSnackBarUtils.showError(rootView, error);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Tapping the empty view retries the same category load as the first onCreateView.
            case R.id.tv_empty:
                presenter.loadCategories();
                break;
        }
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
     * getCount returns categories.size(), so pages exist only after showCategories has appended
     * data.
     */
    private class CategoryPagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public CategoryPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A fresh tab view is inflated only when none is offered for reuse. Its root must
                // be a TextView because of the cast below.
                convertView = getLayoutInflater().inflate(R.layout.item_discover_indicator,
                        container, false);
            }
            ((TextView) convertView).setText(categories.get(position).getTitle());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            VideoGridFragment gridFragment;
            // One grid is created per position and cached; the category is passed as a Parcelable
            // under video_category, so HomeCategory has to be Parcelable for this cast to succeed.
            if (gridFragments.get(position) == null) {
                gridFragment = new VideoGridFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("video_category",
                        (Parcelable) categories.get(position));
                gridFragment.setArguments(arguments);

                gridFragments.put(position, gridFragment);
            } else {
                gridFragment = gridFragments.get(position);
            }
            return gridFragment;
        }
    }
}
