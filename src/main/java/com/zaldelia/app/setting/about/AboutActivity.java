/*
 * Shows the about screen with the app title and version, and four tappable rows that all go to one
 * click method. Butter Knife binds the views in onCreate, so the view fields can be used only
 * after that call. The check-update row starts an update check. Its subscriber is kept so the
 * check can be disposed when it is restarted or when the activity is destroyed. The rate row opens
 * the store app for this package, and falls back to the web store page when no app handles the
 * market link.
 */
package com.zaldelia.app.setting.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldelia.app.App;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.model.UpdateInfoModel;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.zaldelia.app.setting.update.UpdateChecker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaoenai.library.log.core.Logger;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_version) TextView mTvVersion;
    /**
     * Holds the most recent update check. It stays null until the first check-update tap.
     */
    private BaseSubscriber<UpdateInfoModel> updateSubscriber;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView, because binding looks up views in the inflated layout.
        // showAppInfo then relies on the bound text fields.
        ButterKnife.bind(this);

        showAppInfo();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps a pending check from delivering its result to a destroyed activity.
        if (updateSubscriber != null) {
            updateSubscriber.dispose();
        }
    }

    @OnClick({
            R.id.iv_back,
            R.id.rl_like_us,
            R.id.rl_argument,
            R.id.rl_check_update
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_like_us:
                // Both store links are built from this package name, so the listing opened always
                // matches the running application id.
                String appPkgName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPkgName));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // No market app installed: fall back to the web store page
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://play.google.com/store/apps/details?id=" + appPkgName));
                        startActivity(intent);
                    } catch (Exception e) {
                        // If no app handles the web link either, the error is only printed and the
                        // tap has no visible effect.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                break;

            case R.id.rl_argument:
                // A null or empty agreement URL is ignored by openWebPage, so nothing opens in
                // that case.
                openWebPage(CommonHelper.getConfigModel().getUserAgreement());
                break;

            case R.id.rl_check_update:
                // Only one check runs at a time: the old one is disposed before its field is
                // replaced by the new subscriber.
                if (updateSubscriber != null) {
                    updateSubscriber.dispose();
                }
                updateSubscriber = UpdateChecker.checkUpdateNow(this);
                break;
            default:
                break;
        }
    }

    private void showAppInfo() {
        mTvTitle.setText(R.string.about_title);
        mTvVersion.setText(App.getPublicParams().getAppVer());
    }

    private void openWebPage(String url) {
        Logger.debug("openWebPage url:{}", url);
        // Skips the navigation when the configured URL is null or empty, and logs the URL either
        // way.
        if (!TextUtils.isEmpty(url)) {
            StationRouter.WebStations.createWebPageStation()
                    .setUrl(url)
                    .start(this);
        }
    }
}
