/*
 * Draws a vertical bar that grows up from the bottom edge of the view, filled with a gradient that
 * fades from transparent to translucent white and back. setTrackLength stores the bar height and
 * requests a redraw. The gradient shader is created on the first draw that has a nonzero height.
 */
package com.zaldelia.app.home.main.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HandTrackView extends View {

    private Paint paint;
    private LinearGradient gradient;
    private int trackLength;

    public HandTrackView(Context context) {
        super(context);
        initPaint();
    }

    public HandTrackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HandTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    public void setTrackLength(int trackLength) {
        this.trackLength = trackLength;
        // Invalidating makes onDraw run again with the new length.
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient needs the laid-out height, so it is built on the first draw with a positive
        // height and reused afterward, even if the height changes later.
        if (gradient == null && getHeight() > 0) {
            int[] colors = {0x00000000, Color.parseColor("#88FFFFFF"), 0x00000000};
            float[] positions = new float[]{0, 0.7f, 1};
            // The gradient runs from the bottom (position 0) to the top (position 1), so the
            // brightest band sits 70% of the way up the view.
            gradient = new LinearGradient(0, getHeight(), 0, 0, colors, positions, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }
        // Example: height 400, trackLength 100 gives a rectangle from y 300 to 400; a length above
        // the height puts the top above the view, where it is clipped.
        canvas.drawRect(0, getHeight() - trackLength, getWidth(), getHeight(), paint);
    }
}
