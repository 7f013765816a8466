/*
 * Draws a badge that has three types: nothing, a plain dot or a number in a rounded pill. type,
 * text and gravity come from XML attributes or from setData. wrapText normalises text so that only
 * TYPE_NUMBER keeps any. onMeasure sizes a number badge from its text bounds so that it is at
 * least as wide as it is tall. onDraw then fills a rounded rect whose corner radius is half the
 * shorter side, which gives a circle for a square badge and a pill for a wider one. A dot is drawn
 * as a circle placed inside the bounds according to mGravity.
 */
package com.zaldelia.app.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.common.runtime.error.util.log.trace.ErrorLogger;
import com.zaldelia.app.R;
import com.zaldelia.app.utils.extras.DensityUtils;

public class RedPointView extends View {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_RED = 1;
    public static final int TYPE_NUMBER = 2;

    private Paint paint;
    private TextPaint textPaint;

    private int mGravity = Gravity.CENTER;
    /**
     * Defaults to a number badge when neither XML nor setData gives a type.
     */
    private int type = TYPE_NUMBER;

    private String text;
    /**
     * The rect objects are reused by onMeasure and onDraw instead of being allocated on each pass.
     */
    private RectF paintRectF = new RectF();
    private Rect textRect = new Rect();
    /**
     * Space added on each side of the text, on top of the view's own padding.
     */
    private int textPadding;

    /**
     * The single-argument constructor reads no attributes, so text stays null and nothing is drawn
     * until setData is called.
     */
    public RedPointView(Context context) {
        super(context);
        init();
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPointView, 0, 0);
        // type is read before text because wrapText depends on it.
        mGravity = typedArray.getInt(R.styleable.RedPointView_rpv_gravity, Gravity.CENTER);
        type = typedArray.getInt(R.styleable.RedPointView_rpv_type, TYPE_NUMBER);
        text = wrapText(type, typedArray.getString(R.styleable.RedPointView_rpv_text));
        typedArray.recycle();

        init();
    }

    public RedPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Passes defStyle as the default style attribute, unlike the two-argument constructor,
        // which passes 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPointView, defStyle, 0);
        mGravity = typedArray.getInt(R.styleable.RedPointView_rpv_gravity, Gravity.CENTER);
        type = typedArray.getInt(R.styleable.RedPointView_rpv_type, TYPE_NUMBER);
        text = wrapText(type, typedArray.getString(R.styleable.RedPointView_rpv_text));
        typedArray.recycle();

        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#f43530"));


        textPaint = new TextPaint();
        textPaint.setColor(0xffffffff);
        // Text and padding sizes are converted from sp and dp, so the badge scales with screen
        // density and font settings.
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 11.0f));
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPadding = DensityUtils.dp2px(getContext(), 4.0f);
    }

    public void setData(int type, String text) {
        this.type = type;
        this.text = wrapText(type, text);

        // A new text changes the measured width, so a layout pass is requested. A view whose
        // bounds stay the same is not redrawn by layout, so it is invalidated as well.
        requestLayout();
        invalidate();
    }

    /**
     * For example, "120" becomes "99+", "7" stays "7", and "abc" is logged and kept as it is. Null
     * also fails to parse and comes back null, so nothing is drawn. Any type other than
     * TYPE_NUMBER gets "", which leaves onDraw's number branch empty even for unknown types.
     */
    private String wrapText(int type, String text) {
        String textToShow = text;
        if (type == TYPE_NUMBER) {
            try {
                int n = Integer.parseInt(text);
                if (n > 99) {
                    textToShow = "99+";
                }
            } catch (NumberFormatException e) {
                ErrorLogger.log(e);
            }
        } else {
            textToShow = "";
        }
        return textToShow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        int width = 0;
        boolean measuredTextBound = false;
        if (specModeHeight == MeasureSpec.EXACTLY) {
            height = specHeight;
        } else {
            // Only a number badge with text has content height; for the other types the height
            // falls back to the suggested minimum.
            if (type == TYPE_NUMBER && !TextUtils.isEmpty(text)) {
                measuredTextBound = true;
                // textRect is filled here and reused by the width branch, so measuredTextBound
                // stops it being measured twice.
                textPaint.getTextBounds(text, 0, text.length(), textRect);
                height = textRect.height() + getPaddingTop() + getPaddingBottom();
            }
            height = Math.max(height, getSuggestedMinimumHeight());
            if (specModeHeight == MeasureSpec.AT_MOST) {
                height = Math.min(height, specHeight);
            }
        }
        if (specModeWidth == MeasureSpec.EXACTLY) {
            width = specWidth;
        } else {
            if (type == TYPE_NUMBER && !TextUtils.isEmpty(text)) {
                if (!measuredTextBound) {
                    textPaint.getTextBounds(text, 0, text.length(), textRect);
                }
                int contentWidth = textRect.width() + getPaddingLeft() + getPaddingRight();
                // For example, text bounds 6 px wide and 8 px high, with no view padding and
                // textPadding 8 px, give a height of 8 and a width of max(6 + 16, 8) = 22, which
                // is a pill. A single narrow digit can come out no wider than it is tall, which
                // gives a circle.
                width = Math.max(contentWidth + textPadding * 2, height);
            }
            // Never narrower than tall, so the round-rect corners in onDraw can always reach half
            // the height.
            width = Math.max(width, height);
            width = Math.max(width, getSuggestedMinimumWidth());
            if (specModeWidth == MeasureSpec.AT_MOST) {
                width = Math.min(specWidth, width);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        int r;
        switch (type) {
            case TYPE_RED:
                // The dot diameter is the width divided by 1.6. For example, a width of 16 gives r
                // = 10 and radius = 5, and with centered gravity in a 16 by 16 view the circle
                // spans from 3 to 13 on both axes.
                r = (int)(getWidth() / 1.6f);
                break;
            default:
                r = Math.min(width, height);
                break;
        }
        final int radius = r / 2;
        // The save count lets restoreToCount return the canvas to its earlier state on every path,
        // including TYPE_NONE, which draws nothing.
        int c = canvas.save();
        switch (type) {
            case TYPE_NONE:
                break;
            case TYPE_RED: {
                int left = 0;
                int top = 0;
                super.onDraw(canvas);
                // An unset horizontal or vertical gravity leaves left or top at 0, which places
                // the dot at that edge.
                switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        break;
                    case Gravity.RIGHT:
                        left = width - r;
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        left = width / 2 - radius;
                        break;
                }
                switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        break;
                    case Gravity.BOTTOM:
                        top = height - r;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        top = height / 2 - radius;
                        break;
                }
                paintRectF.set(left, top, left + r, top + r);
                canvas.drawCircle(paintRectF.centerX(), paintRectF.centerY(), radius, paint);
            }
            break;
            case TYPE_NUMBER:
            default: {
                super.onDraw(canvas);
                paintRectF.set(0, 0, width, height);
                if (!TextUtils.isEmpty(text)) {
                    // The corner radius is half the shorter side. A square view gives a circle and
                    // a wider one gives a pill with round ends.
                    canvas.drawRoundRect(paintRectF, radius, radius, paint);
                    Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
                    // Centers the text vertically between the font metrics' top and bottom. For
                    // example, a height of 20 with fm.top = -12 and fm.bottom = 3 gives (20 - 3 +
                    // 12) / 2 = 14 as the baseline. The paint's CENTER alignment centers the text
                    // horizontally on centerX.
                    int baseline = (int)((paintRectF.bottom + paintRectF.top - fm.bottom - fm.top) / 2);
                    canvas.drawText(text, paintRectF.centerX(), baseline, textPaint);
                }
            }
            break;
        }
        canvas.restoreToCount(c);
    }
}
