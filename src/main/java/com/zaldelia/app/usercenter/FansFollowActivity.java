/*
 * Screen with two swipeable tabs, one listing whom a user follows and one listing that user's
 * fans. onCreate reads the user token and the starting tab from the launching intent through the
 * station router. It then styles a tab indicator and links it to a ViewPager through an
 * IndicatorViewPager. TabAdapter builds each page's fragment and passes the same user token to
 * both, so both lists describe one user. The back view closes the screen.
 */
package com.zaldelia.app.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class FansFollowActivity extends BaseActivity {
    private String userToken;

    private IndicatorViewPager tabIndicator;
    private View backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values come from the intent's station; a missing tab index falls back to the station's
        // default of 0, which is the follow tab.
        FansFollowStation station = StationRouter.UserCenterStations.createFansFollowStationFromIntent(getIntent());
        userToken = station.getUserToken();
        int tabIndex = station.getTabIndex();

        setContentView(R.layout.activity_fansfollow);
        Indicator indicator = (Indicator) findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(backClickListener);

        int selectedColor = getResources().getColor(R.color.color_red);
        // Tab text shifts between red for the selected tab and grey for the others while paging.
        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColorId(this, R.color.color_red, R.color.color_grey_6));
        // The scroll bar is 2dp tall. getWidth ignores the tab width and always returns 18dp, so
        // the underline keeps a fixed width under every tab.
        indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(this, selectedColor,
                DensityUtils.dp2px(this.getApplicationContext(), 2f)) {
            @Override
            public int getWidth(int itemWidth) {
                return DensityUtils.dp2px(FansFollowActivity.this.getApplicationContext(), 18f);
            }
        });
        tabIndicator = new IndicatorViewPager(indicator, viewPager);
        tabIndicator.setAdapter(new TabAdapter(getSupportFragmentManager()));
        // Jumps to the requested tab without the scroll animation.
        tabIndicator.setCurrentItem(tabIndex, false);
    }

    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Order fixes tab positions: 0 is follow, 1 is fans. It must match the switch in getFragmentForPage(int
         * position).
         */
        private int tabTitles[] = new int[]{R.string.follow, R.string.tab_fans};

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given; the tab_top layout's root must be a
            // TextView for the cast below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle bundle = new Bundle();
            Fragment fragment;
            // Any position other than 0 yields the fans list. Both fragments read the token under
            // the key user_token in onCreateView, so the key here must stay the same.
            switch (position) {
                case 0:
                    fragment = new FollowListFragment();
                    bundle.putString("user_token", userToken);
                    fragment.setArguments(bundle);
                    break;
                default:
                    fragment = new FansListFragment();
                    bundle.putString("user_token", userToken);
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO agent before handling it.
            VdsAgent.onClick(this, v);
            if (v == backButton) {
                finish();
            }
        }
    };
}
