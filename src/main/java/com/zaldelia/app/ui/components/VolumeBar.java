/*
 * Custom View that paints a full-size track and, over it, a level rectangle whose width is
 * current/max of the view's width; setVolume stores the pair and asks for a redraw.
 */
package com.zaldelia.app.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal bar showing the media volume: the filled part is current out of max.
 */
public class VolumeBar extends View {

    private final Paint trackPaint = new Paint();
    private final Paint levelPaint = new Paint();
    private int current;
    private int max;

    public VolumeBar(Context context) {
        this(context, null);
    }

    public VolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(getResources().getColor(R.color.volume_bar_track));
        levelPaint.setColor(getResources().getColor(R.color.volume_bar_level));
    }

    public void setVolume(int current, int max) {
        this.current = current;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // Until setVolume gives a positive max, the division below would be by zero, so only the
        // track is drawn.
        if (max > 0) {
            // For example, current 5 and max 15 on a 300 px view fill 0 to 100 px; the float cast
            // keeps 5/15 from truncating to 0.
            canvas.drawRect(0, 0, getWidth() * (float) current / max, getHeight(), levelPaint);
        }
    }
}
