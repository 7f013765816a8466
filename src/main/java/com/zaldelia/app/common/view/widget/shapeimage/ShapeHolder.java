package com.zaldelia.app.common.view.widget.shapeimage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * calculate all bounds for shape object.
 */
public abstract class ShapeHolder {

    /**
     * Must be called before the draw methods. It returns the image rect, and implementations cache
     * the rects they draw from.
     */
    public abstract RectF calculateBounds(IShapeView drawableView);

    /**
     * Before draw the bitmap, firstly fill the bitmap content bg color.
     */
    public abstract void drawFillBitmapBg(IShapeView drawableView, Canvas canvas, Paint fillBitmapPaint);


    public abstract void drawBitmapShape(IShapeView drawableView, Canvas canvas, Paint bitmapPaint);

    public abstract void drawBorder(IShapeView drawableView, Canvas canvas, float borderWidth, Paint borderPaint);

}
