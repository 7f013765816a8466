/*
 * Dialog-button listener that holds the activity and the tutorial video path. Each click is passed
 * to VdsAgent, then the activity closes the dialog and opens the video preview.
 */
package com.zaldelia.app.video.searchproduct;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class VideoPlayClickListener implements DialogInterface.OnClickListener {

    private final SearchProductActivity activity;
    private final String videoPath;

    VideoPlayClickListener(SearchProductActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.playVideo(videoPath, dialog, which);
    }
}
