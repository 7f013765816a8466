package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Stand-in for the IndicatorView library's ColorBar (not served): a bar of one colour under the selected tab. */
public class ColorBar {
    private final Paint paint = new Paint();
    private final int height;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    /** The bar's width under a tab this wide: the whole tab unless overridden. */
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    /** Draws the bar centred under a tab, its bottom on bottom. */
    public void draw(Canvas canvas, float tabLeft, int tabWidth, int bottom) {
        float left = tabLeft + (tabWidth - getWidth(tabWidth)) / 2f;
        canvas.drawRect(left, bottom - height, left + getWidth(tabWidth), bottom, paint);
    }
}
