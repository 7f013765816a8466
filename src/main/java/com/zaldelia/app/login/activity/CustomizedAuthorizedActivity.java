/*
 * Replaces the base authorization activity's screen with a vertical layout: a thin horizontal
 * progress bar, a refresh button, then the base class's web view. The base class drives this UI
 * through overridden hooks. The progress hooks show, fill and hide the bar. The error hooks show
 * and hide the refresh button, whose click reloads the web view. Every hook reads progressBar or
 * refreshButton, which onCreate assigns.
 */
package com.zaldelia.app.login.activity;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.sdk.sharesdk.R;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.xiaomi.account.openauth.AuthorizeActivityBase;

/**
 * 自定义小米登录页面
 */
public class CustomizedAuthorizedActivity extends AuthorizeActivityBase {

    private ProgressBar progressBar;
    private Button refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The horizontal style gives a determinate bar that setProgress fills, not a spinner.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width, and its height of 4dp is converted to pixels for the
        // screen density.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 4.0F));
        contentLayout.addView(progressBar, progressParams);

        // This has to come after the bar is created, since setProgressColor replaces the bar's
        // progress drawable.
        setProgressColor(getResources().getColor(R.color.login_progress_color));

        refreshButton = new Button(this);
        refreshButton.setText(R.string.login_refresh);
        refreshButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(android.view.View view) {
                // Reports the click to the GrowingIO agent before refreshWebView() runs.
                VdsAgent.onClick(this, view);
                refreshWebView();
            }
        });
        contentLayout.addView(refreshButton);
        // As the last child with MATCH_PARENT height, the web view takes the space left below the
        // bar and button.
        contentLayout.addView(super.getWebView(), new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);
    }

    /**
     * 设置进度条的颜色
     */
    public void setProgressColor(int color) {
        // Builds a two-layer progress drawable: a transparent track under the given color wrapped
        // in a ClipDrawable.
        ColorDrawable colorDrawable = new ColorDrawable(color);

        // A ClipDrawable draws only the part of its content given by its level (0 to 10000),
        // starting from the left edge. For example, level 5000 shows the left half in the color.
        ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        Drawable backgroundDrawable = getResources().getDrawable(android.R.color.transparent);

        Drawable[] drawables = new Drawable[] { backgroundDrawable, clipDrawable };
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);
        layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
        progressBar.setProgressDrawable(layerDrawable);
    }

    @Override
    protected void onShowProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUpdateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    protected void onHideProgress() {
        // GONE removes the bar's 4dp from the layout, so the button and web view move up.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onShowErrorUI() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onHideErrorUI() {
        refreshButton.setVisibility(View.GONE);
    }
}
