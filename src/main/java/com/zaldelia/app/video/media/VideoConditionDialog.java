/*
 * Shows a dialog built from dialog_video_media_condition. Its button dismisses the dialog, and its
 * case text opens a web page at the URL held by the config model. Views and click listeners are
 * set up in the constructor, and onCreate later installs that same view, so the layout exists
 * before show is called.
 */
package com.zaldelia.app.video.media;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldelia.app.R;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.WebStations;
import com.xiaoenai.library.log.core.Logger;

public class VideoConditionDialog extends AlertDialog {

    private LinearLayout contentView;

    private Button knowButton;

    private TextView caseTextView;

    public VideoConditionDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs once from the constructor, so each dialog instance gets exactly one listener per view;
     * inflating with a null parent leaves the view unattached until onCreate sets it as content.
     */
    private void initViews() {
        contentView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_video_media_condition, null);
        caseTextView = (TextView) contentView.findViewById(R.id.tv_videoCase);
        knowButton = (Button) contentView.findViewById(R.id.btn_know);
        knowButton.setOnClickListener(new DismissClickListener(this));
        caseTextView.setOnClickListener(new VideoCaseClickListener(this));
    }

    final void onKnowClicked(View view){
        this.dismiss();
    }

    final void onCaseClicked(View view) {
        String url = CommonHelper.getConfigModel().getVideoCase();
        openWebPage(url);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(contentView);
    }

    /**
     * A null or empty URL is only logged, so a missing config value makes the tap do nothing.
     */
    private void openWebPage(String url) {
        Logger.log("openWebPage url:{}", url);
        if (!TextUtils.isEmpty(url)) {
            WebStations.createWebPageStation().setUrl(url).start(getContext());
        }

    }

}
