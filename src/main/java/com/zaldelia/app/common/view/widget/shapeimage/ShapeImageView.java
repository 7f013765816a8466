/*
 * Keeps a bitmap copy of whatever drawable is set. On each draw it builds a BitmapShader over that
 * bitmap, scaled so the image covers the shape's bounds, then has the ShapeHolder paint the fill,
 * the image and the border in that order, each with its own paint. The holder decides the bounds
 * and the geometry, while the view owns the colors, the border width and the overlay flag, which
 * it passes to the holder or exposes through IShapeView. Every setter invalidates, so the next
 * draw uses the new value.
 */
package com.zaldelia.app.common.view.widget.shapeimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zaldelia.app.R;

/**
 * ImageView that draws its image center-cropped into the shape of its ShapeHolder (a circle, or a
 * rounded rectangle when the shape attribute says so), with an optional fill behind and border
 * around it.
 */
public class ShapeImageView extends AppCompatImageView implements IShapeView {

    /**
     * Value of the shape attribute that picks the rounded-rectangle holder; any other value,
     * including the default 0, picks the circle.
     */
    private static final int SHAPE_ROUND_RECT = 1;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw; setScale overwrites whatever the previous draw left in it.
     */
    private final Matrix shaderMatrix = new Matrix();
    private ShapeHolder shapeHolder;
    /**
     * Bitmap form of the current drawable, refreshed by setImageDrawable; while it is null nothing
     * is drawn.
     */
    private Bitmap bitmap;
    private int fillColor = Color.TRANSPARENT;
    private int borderColor = Color.BLACK;
    private int borderWidth;
    private boolean borderOverlay;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes not set in XML keep the defaults: a black border color, a transparent fill
        // and a width of 0, which means no border.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        borderColor = a.getColor(R.styleable.ShapeImageView_siv_border_color, borderColor);
        borderOverlay = a.getBoolean(R.styleable.ShapeImageView_siv_border_overlay, false);
        borderWidth = a.getDimensionPixelSize(R.styleable.ShapeImageView_siv_border_width, 0);
        fillColor = a.getColor(R.styleable.ShapeImageView_siv_fill_color, fillColor);
        // The round-rect holder reads its own attributes from this same TypedArray, so it has to
        // be built before the recycle below.
        shapeHolder = a.getInt(R.styleable.ShapeImageView_siv_shape, 0) == SHAPE_ROUND_RECT
                ? new ShaderRoundRectShapeHolder(context, a) : new ShaderCircleShapeHolder();
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        invalidate();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rasterized at its
     * intrinsic size, and sizes of 0 or -1 (no intrinsic size, as for a plain color) are raised to
     * 1 so that createBitmap gets a valid size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so plain ImageView rendering never appears; nothing is
        // drawn until there is an image, a shape and a laid-out size.
        if (bitmap == null || shapeHolder == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF rect = shapeHolder.calculateBounds(this);
        // A new shader on each draw picks up the current bitmap and the current bounds.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Takes the larger of the two ratios so the image covers the bounds, as a center crop: a
        // 200x100 bitmap in 100x100 bounds gives max(0.5, 1) = 1, so the image stays 200 wide.
        float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centers the scaled image; with the numbers above, x shifts by (100 - 200) / 2 = -50,
        // cropping 50 pixels from each side.
        shaderMatrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2f,
                rect.top + (rect.height() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The fill is drawn first so the image paints over it; a transparent fill skips this pass.
        if (fillColor != Color.TRANSPARENT) {
            fillPaint.setColor(fillColor);
            shapeHolder.drawFillBitmapBg(this, canvas, fillPaint);
        }
        shapeHolder.drawBitmapShape(this, canvas, bitmapPaint);
        // The border is drawn last, on top of the image; a width of 0 or less draws none.
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            shapeHolder.drawBorder(this, canvas, borderWidth, borderPaint);
        }
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    public void setBorderOverlay(boolean borderOverlay) {
        this.borderOverlay = borderOverlay;
        invalidate();
    }

    @Override
    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public void setShapeHolder(ShapeHolder shapeHolder) {
        this.shapeHolder = shapeHolder;
        invalidate();
    }
}
