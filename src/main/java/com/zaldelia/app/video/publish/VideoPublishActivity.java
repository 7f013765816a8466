/*
 * Shows the screen where a user starts publishing a video. It hosts a video list fragment in
 * publish mode and, on the publish button, opens the product search flow unless an account
 * restriction tip is shown first. The layout is inflated and bound before showVideoList runs,
 * because showVideoList writes to the bound title view.
 */
package com.zaldelia.app.video.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.forbid.AccountSyncHelper;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.video.list.VideoListFragment;

public class VideoPublishActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView            mIvBack;
    @BindView(R.id.tv_cancel)
    TextView             mTvCancel;
    @BindView(R.id.tv_title)
    TextView             mTvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout       mRlTop;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout    mCoordinatorLayout;
    @BindView(R.id.btn_publish)
    Button               mBtnPublish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_publish);
        // Fills the @BindView fields and wires onViewClicked to the publish button and back icon;
        // it must come after setContentView, since the views are looked up in the inflated layout.
        ButterKnife.bind(this);

        showVideoList();
    }

    @OnClick({R.id.btn_publish, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_publish:
                // Product search opens only when showForbidTipDialog returns false; a true result
                // leaves the user on this screen.
                if (!AccountSyncHelper.showForbidTipDialog(this)) {
                    StationRouter.ProductStations.createSearchProductStation().start(this);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void showVideoList() {
        mTvTitle.setText(R.string.video_publish_title);

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the signed-in account's token and an is_publish flag set to true
        // through its arguments, under these exact key names.
        bundle.putString("user_token", AccountManager.getAccount().getUserToken());
        bundle.putBoolean("is_publish", true);
        fragment.setArguments(bundle);

        // The fragment is added to fl_content with its simple class name as the tag, so it can be
        // found again with findFragmentByTag using that name.
        transaction.add(R.id.fl_content, fragment, VideoListFragment.class.getSimpleName());
        transaction.commit();
    }
}
