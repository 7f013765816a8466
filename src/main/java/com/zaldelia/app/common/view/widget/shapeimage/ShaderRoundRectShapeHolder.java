/*
 * Draws an image as a rounded rectangle that fills the whole padded area, not a centered square.
 * The corner radius in pixels is fixed at construction: it is taken as given, read from the
 * siv_round_radius attribute, or defaults to 4dp. calculateBounds sets the two reused rectangles
 * that the draw methods read, so it must run before them.
 */
package com.zaldelia.app.common.view.widget.shapeimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaldelia.app.R;

public class ShaderRoundRectShapeHolder extends ShapeHolder {
    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();
    /**
     * Pixels, used as both x and y radius when drawing.
     */
    private int cornerRadius;

    public ShaderRoundRectShapeHolder(Context context) {
        cornerRadius = dpToPix(context, 4);
    }

    public ShaderRoundRectShapeHolder(Context context, int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public ShaderRoundRectShapeHolder(Context context, TypedArray attributeArray) {
        // Reads the round radius attribute and falls back to 4dp when it is absent.
        cornerRadius = attributeArray.getDimensionPixelSize(R.styleable.ShapeImageView_siv_round_radius, dpToPix(context, 4));
    }

    private static int dpToPix(Context context, int dp) {
        // Rounds to the nearest pixel; at density 2.75, 4dp gives 11 + 0.5 = 11.5, truncated to
        // 11.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    public RectF calculateBounds(IShapeView drawableView) {
        int availableWidth = drawableView.getWidth() - drawableView.getPaddingLeft() - drawableView.getPaddingRight();
        int availableHeight = drawableView.getHeight() - drawableView.getPaddingTop() - drawableView.getPaddingBottom();

        float left = drawableView.getPaddingLeft();
        float top = drawableView.getPaddingTop();
        float right = left + availableWidth;
        float bottom = top + availableHeight;
        // borderWidth is an int, so the half-width inset below uses integer division: a 5 px
        // border insets the border rectangle by 2.
        int borderWidth = drawableView.getBorderWidth();
        mBorderRect.set(left, top, right, bottom);

        // inset by half the border width so the stroke stays inside the bounds
        mBorderRect.inset(borderWidth / 2, borderWidth / 2);

        mDrawableRect.set(left, top, right, bottom);

        // As with the circle holder, the image is inset by borderWidth-1 only when the border is
        // not overlaid; e.g. a 4 px border insets by 3.
        if (!drawableView.isBorderOverlay() && borderWidth > 0) {
            mDrawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }

        return mDrawableRect;
    }

    @Override
    public void drawFillBitmapBg(IShapeView drawableView, Canvas canvas, Paint fillBitmapPaint) {
        // Uses the same rectangle and radius as drawBitmapShape, so the fill lies exactly under
        // the image's shape.
        canvas.drawRoundRect(mDrawableRect, cornerRadius, cornerRadius, fillBitmapPaint);
    }

    @Override
    public void drawBitmapShape(IShapeView drawableView, Canvas canvas, Paint bitmapPaint) {
        canvas.drawRoundRect(mDrawableRect, cornerRadius, cornerRadius, bitmapPaint);
    }

    @Override
    public void drawBorder(IShapeView drawableView, Canvas canvas, float borderWidth, Paint borderPaint) {
        // The border's corner radius grows by the border width; e.g. an 11 px radius with a 4 px
        // border is drawn at 15 px on the border rectangle.
        canvas.drawRoundRect(mBorderRect, cornerRadius + borderWidth, cornerRadius + borderWidth, borderPaint);
    }
}
