/*
 * Draws and drives a two-handle range selector over a horizontal band that starts trackTop pixels
 * down and is frameHeight tall. onDraw paints, in order, the dimmed areas outside the handles, the
 * two handle bitmaps, two 2dp bars along the band's top and bottom edges between the handles, and
 * two time labels above it. Touch input picks a handle on ACTION_DOWN, moves and clamps it on
 * ACTION_MOVE, and reports the release on ACTION_UP. Position changes made while dragging end in
 * setThumbPosition, which stores the handle's value, notifies each registered
 * OnRangeSeekBarChangeListener and redraws.
 */
package com.zaldelia.app.ui.components.rangeseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldelia.app.ui.components.R;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.utils.extras.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class RangeSeekBarView extends View {
    private Context context;

    /**
     * Right limit for handle 1 and for the right shadow: screen width minus 12dp, set in
     * initDimensions and independent of the view's measured width.
     */
    private int maxX;
    /**
     * Index of the handle hit by the last ACTION_DOWN, or -1 when the press missed both.
     */
    private int touchedIndex;

    private List<Thumb> thumbs;
    private int leftInset;
    private int thumbInsetLeft;
    /**
     * Spacing pushThumbs uses when it repositions the other handle.
     */
    private float minGap;
    /**
     * Left limit for handle 0, reset to 0 on each measure.
     */
    private float minX;
    /**
     * Durations formatted by drawTimeLabels above handle 0 and handle 1.
     */
    private long leftTime = 0;
    private long rightTime = 0;
    private float thumbWidth;
    private float thumbHeight;
    /**
     * 3dp shift applied to handle 1's bitmap and to the right end of the selection bars.
     */
    private int handleOffset;
    /**
     * Y of the band's top edge (15dp); handle bitmaps, shadows and the upper bar start here,
     * leaving room for the labels on the textY baseline.
     */
    private int trackTop;
    /**
     * Upper bound checked for handle 1 while dragging, and the right end of its shadow while below
     * maxX.
     */
    private long currentRightX;

    private final Paint selectedPaint = new Paint();  //已选的图片的画笔
    private final Paint shadowPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final Paint leftTextPaint = new Paint();
    private final Paint rightTextPaint = new Paint();
    private int frameHeight;
    /**
     * Null until the first addOnRangeSeekBarListener call; each dispatch method skips when it is
     * null.
     */
    private List<OnRangeSeekBarChangeListener> listeners;
    private int measuredWidth;
    private int textOffset;
    private int textY;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density-dependent sizes are converted once here, before init() builds the paints and
        // handles.
        leftInset = DensityUtils.dp2px(context, 5f);
        thumbInsetLeft = DensityUtils.dp2px(context, 6f);
        textOffset = DensityUtils.dp2px(context, 6f);
        touchedIndex = 0;
        this.context = context;
        // init() must come after the context assignment because initDimensions reads this.context.
        init();
    }

    private void initDimensions() {
        trackTop = DensityUtils.dp2px(context, 15f);
        textY = DensityUtils.dp2px(context, 10f);
        maxX = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 12);
        handleOffset = DensityUtils.dp2px(context, 3);
    }

    private void init() {
        initDimensions();
        //建立滑动图片
        thumbs = Thumb.createThumbs(getResources());
        // Both sizes come from handle 0's bitmap; hit testing and the shadows use this width for
        // both handles.
        thumbWidth = Thumb.getThumbWidth(thumbs);
        thumbHeight = Thumb.getThumbHeight(thumbs);
        // Height of the band between the upper and lower selection bars, also the height of the
        // shadow rectangles.
        frameHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);

        setFocusable(true);
        setFocusableInTouchMode(true);
        int top_bottom_color = getContext().getResources().getColor(R.color.top_bottom);

        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(top_bottom_color);

        int shadow_color = getContext().getResources().getColor(R.color.shadow_color);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadow_color);

        int line_color = getContext().getResources().getColor(R.color.line_color);
        linePaint.setAntiAlias(true);
        linePaint.setColor(line_color);
        // Alpha is set after setColor because setColor replaces the whole ARGB value, alpha
        // included.
        linePaint.setAlpha(200);
        // 文字
        leftTextPaint.setStrokeWidth(3);
        // setColor a few lines below replaces the ARGB set here, so the label colour is the parsed
        // one.
        leftTextPaint.setARGB(255, 51, 51, 51);
        leftTextPaint.setTextSize(28);
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(Color.parseColor("#444444"));
        // Left alignment makes handle 0's label start at its x; the right label uses RIGHT so it
        // ends at handle 1's x.
        leftTextPaint.setTextAlign(Paint.Align.LEFT);

        rightTextPaint.setStrokeWidth(3);
        rightTextPaint.setARGB(255, 51, 51, 51);
        rightTextPaint.setTextSize(28);
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setColor(Color.parseColor("#444444"));
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Minimum width is the padding plus one handle width; resolveSizeAndState lets the
        // parent's spec override it.
        int width = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth() + (int) thumbWidth;
        measuredWidth = resolveSizeAndState(width, widthMeasureSpec, 1);
        // Minimum height covers the top margin, the band and two 2dp bars, plus vertical padding.
        int minHeight = getPaddingBottom() + getPaddingTop() + frameHeight + DensityUtils.dp2px(context, 2) * 2 + trackTop;
        int height = resolveSizeAndState(minHeight, heightMeasureSpec, 1);

        setMeasuredDimension(measuredWidth, height);
        minX = 0;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Shadows go first so the handle bitmaps and bars paint over them; labels come last.
        drawShadow(canvas);
        drawThumbs(canvas);
        drawSelectedBar(canvas);
        drawTimeLabels(canvas);
    }

    private void drawTimeLabels(Canvas canvas) {
        // Labels follow the handles horizontally and share the baseline textY, which lies above
        // trackTop.
        String leftTimeLabel = TimeFormatUtil.formatDuration(leftTime);
        String rightTimeLabel = TimeFormatUtil.formatDuration(rightTime);
        canvas.drawText(leftTimeLabel, getThumbs().get(0).getPosition() + textOffset
                , textY, leftTextPaint);
        canvas.drawText(rightTimeLabel, getThumbs().get(1).getPosition() + textOffset
                , textY, rightTextPaint);
    }

    /**
     * Draws two 2dp bars, one along trackTop and one along trackTop + frameHeight, each spanning
     * from handle 0's position plus 6dp to handle 1's position minus the left padding plus 3dp, so
     * the selection is outlined above and below the band.
     */
    private void drawSelectedBar(Canvas canvas) {
        //绘制已选界面滑块横线
        Rect leftRect = new Rect((int) getThumbs().get(0).getPosition() + thumbInsetLeft,
                trackTop,
                (int) (getThumbs().get(1).getPosition() - getPaddingLeft() + handleOffset),
                trackTop + DensityUtils.dp2px(context, 2));
        canvas.drawRect(leftRect, selectedPaint);
        // Same horizontal span as the first bar, shifted down by frameHeight to the band's lower
        // edge.
        Rect topRect = new Rect((int) (getThumbs().get(0).getPosition() + thumbInsetLeft),
                trackTop + frameHeight,
                (int) (getThumbs().get(1).getPosition() - getPaddingLeft() + handleOffset),
                trackTop + frameHeight + DensityUtils.dp2px(context, 2));
        canvas.drawRect(topRect, selectedPaint);
    }

    /**
     * Dims the band outside the selection: from half a handle width to handle 0's position plus
     * half a width, and from handle 1's position plus 5dp to currentRightX, or to maxX plus 5dp
     * once currentRightX reaches maxX.
     */
    private void drawShadow(Canvas canvas) {
        if (thumbs.isEmpty())
            return;
        for (final Thumb th : thumbs) {
            if (th.getIndex() == 0) {
                float pos = th.getPosition();
                // Nothing is dimmed on the left while handle 0 sits at or left of minX.
                if (pos > minX) {
                    // The cast to int happens before dividing, so the half width is
                    // integer-divided; a width of 33.0 gives 16.
                    final Rect r = new Rect((int) thumbWidth / 2,
                            trackTop, (int) (pos + thumbWidth / 2), frameHeight + trackTop);
                    canvas.drawRect(r, shadowPaint);
                }
            } else {
                final float pos = th.getPosition();
                Rect r = null;
                float left = pos + leftInset;
                if (currentRightX < maxX) {
                    r = new Rect((int) left, trackTop,
                            (int) (currentRightX), frameHeight + trackTop);
                } else if (currentRightX >= maxX)
                    r = new Rect((int) left, trackTop,
                            maxX + leftInset, frameHeight + trackTop);
                if (r != null) canvas.drawRect(r, shadowPaint);
            }
        }
    }

    private void drawThumbs(Canvas canvas) {
        if (thumbs.isEmpty())
            return;
        for (final Thumb th : thumbs) {
            final Bitmap b = th.getBitmap();
            if (th.getIndex() == 0) {
                // Handle 0's bitmap is shifted right by the left padding, handle 1's left by the
                // right padding and handleOffset; thumbIndexAt hit-tests the unshifted positions.
                canvas.drawBitmap(b, th.getPosition() + getPaddingLeft(), trackTop, null);
            } else {
                canvas.drawBitmap(b, th.getPosition() - getPaddingRight() - handleOffset, trackTop, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean canceled = false;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = thumbIndexAt(x);
                // Only a press on a handle is consumed; returning false for a miss makes the
                // framework stop delivering that gesture's later events to this view.
                if (touchedIndex != -1) {
                    final Thumb pressedThumb = thumbs.get(touchedIndex);
                    // The press x becomes the anchor from which ACTION_MOVE measures deltaX.
                    pressedThumb.setTouchOffsetX(x);
                    pressedThumb.setTouchOffsetY(y);
                    dispatchStartTouch(this, touchedIndex, pressedThumb.getValue());
                    canceled = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Reports the handle's value at release; touchedIndex is not reset here and is
                // replaced on the next ACTION_DOWN.
                if (touchedIndex != -1) {
                    final Thumb movingThumb = thumbs.get(touchedIndex);
                    dispatchStopTouch(this, touchedIndex, movingThumb.getValue());

                    canceled = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Requires touchedIndex from this gesture's ACTION_DOWN.
                final Thumb movingThumb = thumbs.get(touchedIndex);
                final Thumb otherThumb = thumbs.get(touchedIndex == 0 ? 1 : 0);
                // The anchor only moves in the unclamped branches, so after a clamp the next move
                // still counts from the older anchor.
                float deltaX = x - movingThumb.getTouchOffsetX();
                float newPostion = movingThumb.getPosition() + deltaX;
                if (touchedIndex == 0) {
                    // Example: handle 0 at 100 with a 30px bitmap, handle 1 at 200, anchor 110; a
                    // finger at 190 gives deltaX 80, and 180 + 30 ≥ 200, so handle 0 is set to
                    // 170, flush against handle 1.
                    if (newPostion + movingThumb.getBitmapWidth() >= otherThumb.getPosition()) {
                        // 移动的滑块不能超过另一个
                        movingThumb.setPosition(otherThumb.getPosition() - movingThumb.getBitmapWidth());
                    } else if (newPostion <= minX) {
                        movingThumb.setPosition(minX);
                    } else {
                        // 另一个figure也要移动
                        pushThumbs(movingThumb, otherThumb, deltaX, true);
                        movingThumb.setPosition(movingThumb.getPosition() + deltaX);
                        // 以当前触摸点作为下次移动的基点
                        movingThumb.setTouchOffsetX(x);
                        movingThumb.setTouchOffsetY(y);
                    }
                } else {
                    // Handle 1 may not come within handle 0's bitmap width of it; it snaps to
                    // handle 0's position plus its own width.
                    if (newPostion <= otherThumb.getPosition() + otherThumb.getBitmapWidth()) {
                        movingThumb.setPosition(otherThumb.getPosition() + movingThumb.getBitmapWidth());
                    } else if (newPostion >= maxX) {
                        movingThumb.setPosition(maxX);
                    } else if (newPostion >= currentRightX) {
                        movingThumb.setPosition(currentRightX);
                    } else {
                        // The handles are passed in swapped order so pushThumbs repositions handle
                        // 0; with toLeft false it only acts on rightward moves.
                        pushThumbs(otherThumb, movingThumb, deltaX, false);
                        movingThumb.setPosition(movingThumb.getPosition() + deltaX);
                        // 以当前触摸点作为下次移动的基点
                        movingThumb.setTouchOffsetX(x);
                        movingThumb.setTouchOffsetY(y);
                    }
                }
                // Setting the final position again stores it as the value and notifies listeners,
                // also after a clamp branch.
                setThumbPosition(touchedIndex, movingThumb.getPosition());
                invalidate();
                canceled = true;
                break;
        }

        return canceled;

    }

    /**
     * When handle 0 moves left (toLeft, deltaX < 0), handle 1 is placed minGap right of handle 0's
     * new position if the gap would exceed minGap; when handle 1 moves right, handle 0 is placed
     * minGap left of handle 1's new position under the same test; other directions change nothing.
     * Example: handle 0 at 100 moving by -10 with handle 1 at 200 gives a gap of 110, so handle 1
     * goes to 90 + minGap. The repositioned handle goes through setThumbPosition, so listeners
     * hear of it before the dragged one.
     */
    private void pushThumbs(Thumb ignoreThumb, final Thumb pushedThumb,
                            float deltaX, boolean toLeft) {
        if (toLeft && deltaX < 0) {
            float deltaGap = pushedThumb.getPosition() - (ignoreThumb.getPosition() + deltaX);
            if (deltaGap > minGap) {
                pushedThumb.setPosition(ignoreThumb.getPosition() + deltaX + minGap);
                setThumbPosition(1, pushedThumb.getPosition());
            }
        } else if (!toLeft && deltaX > 0) {
            float deltaGap = pushedThumb.getPosition() + deltaX - ignoreThumb.getPosition();
            if (deltaGap > minGap) {
                ignoreThumb.setPosition(pushedThumb.getPosition() + deltaX - minGap);
                setThumbPosition(0, ignoreThumb.getPosition());
            }
        }
    }

    /**
     * Recomputes a handle's value from its position and notifies listeners; indexes outside the
     * list are ignored.
     */
    private void updateThumb(int index) {
        if (index < thumbs.size() && !thumbs.isEmpty()) {
            final Thumb th = thumbs.get(index);
            float pos = th.getPosition();
            // adjustThumbValue returns the position unchanged, so listeners receive pixel
            // positions.
            final float value = adjustThumbValue(index, pos);
            th.setValue(value);
            dispatchProgressChanged(this, index, value);
        }
    }

    private float adjustThumbValue(int index, float v) {
        return v;
    }

    /**
     * Central setter: position, then value and onProgressChanged through updateThumb, then a
     * redraw.
     */
    private void setThumbPosition(int index, float position) {
        final Thumb th = thumbs.get(index);
        th.setPosition(position);
        updateThumb(index);
        invalidate();
    }

    /**
     * Returns the index of the handle whose span from its position to position + thumbWidth
     * contains x, or -1. If both spans contain x, handle 1 wins because the loop does not stop at
     * a hit.
     */
    private int thumbIndexAt(float x) {
        int index = -1;
        if (!thumbs.isEmpty()) {
            for (int i = 0; i < thumbs.size(); ++i) {
                //只要获取x坐标即可, 这里的Thumb是固定高度，不需要计算
                float leftX = thumbs.get(i).getPosition();
                float rightX = leftX + thumbWidth;
                if (x >= thumbs.get(i).getPosition() &&
                        x <= rightX) {
                    // getIndex equals the list position because createThumbs assigns indexes in
                    // order.
                    index = thumbs.get(i).getIndex();
                }
            }
        }

        return index;
    }

    /**
     * Listeners keep insertion order and duplicates are not filtered, so adding one twice delivers
     * each event twice.
     */
    public void addOnRangeSeekBarListener(OnRangeSeekBarChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    private void dispatchProgressChanged(RangeSeekBarView bar, int index, float value) {
        if (listeners != null) {
            for (final OnRangeSeekBarChangeListener l : listeners) {
                l.onProgressChanged(bar, index, value);
            }
        }
    }

    private void dispatchStartTouch(RangeSeekBarView bar, int active_index, float start) {
        if (listeners != null) {
            for (final OnRangeSeekBarChangeListener l : listeners) {
                l.onStartTrackingTouch(bar, active_index, start);
            }
        }
    }

    private void dispatchStopTouch(RangeSeekBarView bar, int active_index, float end) {
        if (listeners != null) {
            for (final OnRangeSeekBarChangeListener l : listeners) {
                l.onStopTrackingTouch(bar, active_index, end);
            }
        }
    }

    private List<Thumb> getThumbs() {
        return thumbs;
    }
}
