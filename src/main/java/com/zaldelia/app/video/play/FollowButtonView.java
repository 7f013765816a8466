/*
 * Round follow button that cross-fades from a red circle with the default icon to a white circle
 * with the followed icon. An inner BgView paints the oval in currentColor and shares the outer
 * paint and rect. setFollowed sets the colour at once, while the animation interpolates it.
 * playFollowAnimation drives onAnimationUpdate from 0 to 1.5: the first part swaps icons and
 * colour, the rest shrinks the whole button, and setFollowed restores scale 1.
 */
package com.zaldelia.app.video.play;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldelia.app.R;

public class FollowButtonView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private int redColor;
    private int whiteColor;
    /**
     * Colour of the background oval; BgView.onDraw reads it on each invalidate.
     */
    private int currentColor;
    private RectF rect;
    private Paint paint;
    private BgView bgView;
    private ImageView defaultIcon;
    private ImageView followedIcon;
    private ArgbEvaluator argbEvaluator;

    public FollowButtonView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public FollowButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FollowButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi
    public FollowButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        redColor = getContext().getResources().getColor(R.color.color_red);
        whiteColor = getContext().getResources().getColor(android.R.color.white);
        currentColor = redColor;
        paint = new Paint();
        argbEvaluator = new ArgbEvaluator();
        rect = new RectF();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgView = new BgView(getContext());
        bgView.setLayoutParams(layoutParams);
        addView(bgView);

        // Both icons share one centred wrap-content params object and stack in the middle, so only
        // alpha decides which one shows; the followed icon starts fully transparent.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        defaultIcon = new ImageView(getContext());
        defaultIcon.setLayoutParams(layoutParams);
        defaultIcon.setImageResource(R.mipmap.ic_video_play_follow_default);
        addView(defaultIcon);
        defaultIcon.setAlpha(1f);

        followedIcon = new ImageView(getContext());
        followedIcon.setLayoutParams(layoutParams);
        followedIcon.setImageResource(R.mipmap.ic_video_play_follow_selected);
        addView(followedIcon);
        followedIcon.setAlpha(0f);
    }

    public void setFollowed(boolean followed) {
        // Resets every animated property, so calling this after playFollowAnimation brings the
        // button back to full size with the icon for the given state.
        currentColor = followed ? whiteColor : redColor;
        bgView.invalidate();
        setScaleX(1f);
        setScaleY(1f);
        defaultIcon.setRotation(0f);
        defaultIcon.setAlpha(followed ? 0f : 1f);
        followedIcon.setRotation(0f);
        followedIcon.setAlpha(followed ? 1f : 0f);
    }

    public void playFollowAnimation() {
        // Each call starts a new animator, and setFollowed does not cancel it; the values above 1
        // drive the shrink phase.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.5f).setDuration(1000);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Below 1 the icons cross-fade and turn: at 0.5 each icon has alpha 0.5, the followed icon
        // sits at -45 degrees, the default icon at 45, and the colour is halfway between red and
        // white.
        if (value < 1) {
            followedIcon.setAlpha(value);
            followedIcon.setRotation(-90f * (1 - value));
            defaultIcon.setAlpha(1 - value);
            defaultIcon.setRotation(90f * value);
            currentColor = (int) argbEvaluator.evaluate(value, redColor, whiteColor);
            bgView.invalidate();
        } else {
            // Scale falls from 1 at value 1 to 0.5 at 1.25 and 0 at 1.5, so the button ends the
            // animation shrunk to nothing.
            float scale = 1 - 2*(value - 1);
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    private class BgView extends View {
        public BgView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(currentColor);
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawOval(rect, paint);
            // Reset clears the colour after each draw; the next draw sets it again from
            // currentColor.
            paint.reset();
        }
    }
}
