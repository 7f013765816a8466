/*
 * Shows a guide dialog in which a hand image repeatedly slides upward while a track view grows
 * behind it, then fades out. onCreateDialog inflates the layout, caches the hand and track views
 * and measures the travel distance. Showing the dialog starts an endlessly repeating animator, and
 * each frame calls onAnimationUpdate to move the hand and lengthen the track. Dismissing cancels
 * the animator, and a tap on the dialog root dismisses it.
 */
package com.zaldelia.app.home.main.dialogs;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.home.main.widgets.HandTrackView;
import com.zaldelia.app.utils.extras.DensityUtils;

public class VideoGuideDialogFragment extends AppCompatDialogFragment implements ValueAnimator.AnimatorUpdateListener, DialogInterface.OnShowListener, View.OnClickListener {

    private View handView;
    private HandTrackView trackView;
    private ValueAnimator animator;
    /**
     * Upward travel in pixels, 150dp converted for the screen density; shared by the hand offset
     * and the track length.
     */
    private int translateRange;

    @SuppressWarnings("ConstantConditions")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(getContext(), R.style.VideoGuideDialogStyle);
        dialog.setContentView(R.layout.dialog_video_guide);
        // The animation is started from onShow instead of here, so it only runs once the dialog is
        // actually visible.
        dialog.setOnShowListener(this);
        translateRange = DensityUtils.dp2px(getContext(), 150f);
        View guideView = dialog.findViewById(R.id.dialog_video_guide);
        handView = dialog.findViewById(R.id.iv_hand);
        trackView = (HandTrackView) dialog.findViewById(R.id.v_track);
        guideView.setOnClickListener(this);
        return dialog;
    }

    private void startAnimation() {
        // Each one-second cycle runs the value linearly from 0 to 1.5: the hand moves until 1.2,
        // fades from 1 onward and reaches alpha 0 at 1.5, so it has vanished before the cycle
        // restarts at 0.
        animator = ValueAnimator.ofFloat(0, 1.5f).setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private void stopAnimation() {
        animator.cancel();
        // Dropping the reference lets the next onShow build a fresh animator.
        animator = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        startAnimation();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The animator repeats forever, so it must be cancelled here or it would keep updating the
        // views of a closed dialog.
        stopAnimation();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.dialog_video_guide:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Example with a 300px range: at value 0.5 the hand sits 150px up and the track is 150px
        // plus the hand's height; above 1.2 the hand and track stay where they are.
        if (value < 1.2f) {
            handView.setTranslationY(-translateRange * value);
            trackView.setTrackLength((int) (translateRange * value + handView.getHeight()));
        }
        // 超过1之后手势图逐渐淡出
        if (value > 1) {
            handView.setAlpha(1 - 2 * (value - 1));
        } else if (handView.getAlpha() < 1) {
            handView.setAlpha(1);
        }
    }
}
