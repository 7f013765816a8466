/*
 * Draws a divider after RecyclerView rows. getItemOffsets reserves the divider's thickness after a
 * row, and onDraw paints a rectangle into that reserved gap. Both use hasDivider to decide which
 * rows get one, so the reserved space and the painted line stay in step. The settings are read on
 * every layout and draw pass, so a change takes effect on the next one.
 */
package com.zaldelia.app.common.view.itemdecration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldelia.app.R;

/**
 * Line after each list row, height pixels thick. The last ignoreFooter rows (the adapter's
 * footers) get none. orientation is LinearLayoutManager's: VERTICAL draws below rows, HORIZONTAL
 * to their right.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Thickness in pixels, used both for the reserved gap and for the drawn rectangle.
     */
    private int height = 1;
    private int ignoreFooter;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(ContextCompat.getColor(context, R.color.color_divider));
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIgnoreFooter(int ignoreFooter) {
        this.ignoreFooter = ignoreFooter;
    }

    /**
     * Rows with no adapter position, such as one being removed, get no divider. With 10 items and
     * ignoreFooter 2, positions 0 to 7 get dividers and 8 and 9 do not.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION
                && position < parent.getAdapter().getItemCount() - ignoreFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero offsets for rows without a divider, so no empty gap is left after them.
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the parent's width inside its horizontal padding, running from the row's
                // bottom edge down by height pixels, which is exactly the gap getItemOffsets
                // reserved.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + height,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
