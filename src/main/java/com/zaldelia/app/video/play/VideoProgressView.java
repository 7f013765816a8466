/*
 * Horizontal bar that fills its width in solid white up to the progress point and draws the rest
 * in translucent white; setProgress stores the fraction and redraws.
 */
package com.zaldelia.app.video.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class VideoProgressView extends View {

    private Paint paint;
    /**
     * Fraction of the width to fill, expected between 0 and 1; layout previews in the editor show
     * 0.25.
     */
    private float progress;

    public VideoProgressView(Context context) {
        super(context);
        initPaint();
    }

    public VideoProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VideoProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi
    public VideoProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        if (isInEditMode()) {
            progress = 0.25f;
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#FFFFFF"));
        // For a width of 400 and progress 0.25, the solid part spans 0 to 100 and the translucent
        // part spans 100 to 400.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        // Same white with alpha 0x66 out of 0xFF, about 40 percent opacity.
        paint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawRect(getWidth() * progress, 0, getWidth(), getHeight(), paint);
    }
}
