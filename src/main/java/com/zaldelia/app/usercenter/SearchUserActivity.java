/*
 * Screen with a title and a search view. Tapping the search view opens SearchUserFragment in the
 * page's container, and the back view closes the screen.
 */
package com.zaldelia.app.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.view.activity.BaseActivity;

public class SearchUserActivity extends BaseActivity {

    private TextView titleView;
    private View searchView;
    private View backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_searchtalentlist);
        searchView = findViewById(R.id.searchuser_view);
        backButton = findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.search_user_title);

        searchView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v == searchView) {
                // Each tap replaces the container with a new SearchUserFragment and adds a
                // back-stack entry, so Back returns to the previous content.
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.searchuser_fragment_layout, new SearchUserFragment()).addToBackStack(null).commitAllowingStateLoss();
            } else if (v == backButton) {
                finish();
            }
        }
    };
}
