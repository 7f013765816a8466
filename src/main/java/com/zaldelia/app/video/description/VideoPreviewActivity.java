/*
 * Full-screen looping playback of the video whose path arrives under "key_video_path". A single
 * tap on the root layout, or the activity pausing, finishes the screen. Completion and playback
 * errors both restart the video from 0, so it keeps looping. onResume seeks to the
 * "current_position" extra, or to 0 when that extra is absent.
 */
package com.zaldelia.app.video.description;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldelia.app.R;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.xiaoenai.library.log.core.Logger;

public class VideoPreviewActivity extends BaseActivity {

    @BindView(R.id.vv_video)
    VideoView mVvVideo;
    @BindView(R.id.fl_root)
    FrameLayout mFrameLayout;
    /**
     * onDown returns true so the touch listener consumes the down event and the frame layout keeps
     * receiving the rest of the gesture, which onSingleTapUp needs.
     */
    final GestureDetector gestureDetector = new GestureDetector(getBaseContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            Logger.debug("onDown action = {}", e.getAction());
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.debug("onSingleTapUp action = {}", e.getAction());
            closeActivity();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Logger.debug("onLongPress action = {}", e.getAction());
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        ButterKnife.bind(this);

        setupListeners();
        loadFromIntent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVvVideo != null) {
            // VideoDescriptionActivity puts no "current_position" extra, so screens opened from it
            // start at 0.
            mVvVideo.seekTo(getIntent().getIntExtra("current_position", 0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing finishes the screen, so it is not kept when the user leaves it.
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVvVideo != null) {
            mVvVideo.stopPlayback();
        }
    }

    private void loadFromIntent() {
        String videoPath = getIntent().getStringExtra("key_video_path");
        Logger.debug("Select file: " + videoPath);

        if (!TextUtils.isEmpty(videoPath)) {
            playVideo(videoPath);
        }
    }

    private void setupListeners() {
        // Touches on the root layout go to the gesture detector, whose result decides whether the
        // event is consumed.
        mFrameLayout.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        // Loop the video on completion and on error
        mVvVideo.setOnCompletionListener(mp -> startPlayback());
        mVvVideo.setOnErrorListener((mp, what, extra) -> {
            startPlayback();
            return false;
        });
    }

    private void playVideo(String videoPath) {
        mVvVideo.setVideoPath(videoPath);
        startPlayback();
    }

    private void startPlayback() {
        // Seeks to 0 before start, so both the first play and each restart begin at the start of
        // the video.
        mVvVideo.seekTo(0);
        mVvVideo.start();
    }

    private void closeActivity() {
        finish();
    }
}
