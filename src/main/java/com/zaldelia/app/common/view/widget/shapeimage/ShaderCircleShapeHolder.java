/*
 * Draws an image as a circle: calculateBounds fits the largest centered square inside the view's
 * padding. The fill, image and border are then drawn as circles within it. The draw methods read
 * only the rectangles that calculateBounds last set, so it must run first and again after any
 * size, padding or border change.
 */
package com.zaldelia.app.common.view.widget.shapeimage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ShaderCircleShapeHolder extends ShapeHolder {
    /**
     * Reused on every calculateBounds call; the RectF it returns is this same object, so a caller
     * holding it sees later updates.
     */
    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();

    public ShaderCircleShapeHolder() {

    }

    @Override
    public RectF calculateBounds(IShapeView drawableView) {
        int availableWidth = drawableView.getWidth() - drawableView.getPaddingLeft() - drawableView.getPaddingRight();
        int availableHeight = drawableView.getHeight() - drawableView.getPaddingTop() - drawableView.getPaddingBottom();

        // The square uses the smaller side; e.g. 200x120 with no padding gives side 120, left
        // (200-120)/2 = 40, top 0, right 160, bottom 120.
        int sideLength = Math.min(availableWidth, availableHeight);

        float left = drawableView.getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = drawableView.getPaddingTop() + (availableHeight - sideLength) / 2f;
        float right = left + sideLength;
        float bottom = top + sideLength;
        int borderWidth = drawableView.getBorderWidth();
        mBorderRect.set(left, top, right, bottom);
        mDrawableRect.set(left, top, right, bottom);
        // When the border is not overlaid, the image shrinks by borderWidth-1 on each side: a 4 px
        // border insets by 3, so a 120 side becomes 114.
        if (!drawableView.isBorderOverlay() && borderWidth > 0) {
            mDrawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }

        return mDrawableRect;
    }

    @Override
    public void drawFillBitmapBg(IShapeView drawableView, Canvas canvas, Paint fillPaint) {
        float radius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2.0f;
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), radius, fillPaint);
    }

    @Override
    public void drawBitmapShape(IShapeView drawableView, Canvas canvas, Paint bitmapPaint) {
        float radius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2.0f;
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), radius, bitmapPaint);
    }

    @Override
    public void drawBorder(IShapeView drawableView, Canvas canvas, float borderWidth, Paint borderPaint) {
        // Subtracting the border width keeps a centered stroke inside the square: side 120 with
        // width 4 gives radius 58, and 58 + 2 reaches 60, the square's half side.
        float radius = Math.min(mBorderRect.height() - borderWidth, mBorderRect.width() - borderWidth) / 2.0f;
        canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), radius, borderPaint);
    }
}
