/*
 * Holds one seekbar handle's bitmap with its cached size, its horizontal position, its reported
 * value and the x anchor of the current drag. createThumbs builds exactly two handles, index 0
 * with the left bitmap and index 1 with the right, in list order matching their indexes. The
 * static size helpers read only the first handle of the list.
 */
package com.zaldelia.app.ui.components.rangeseekbar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldelia.app.ui.components.R;

import java.util.List;
import java.util.Vector;

public class Thumb {

    private Bitmap bitmap;
    private int bitmapHeight;
    private int bitmapWidth;
    private float position;
    private float touchOffsetY;
    private float touchOffsetX;
    /**
     * Kept separate from position; stays 0 until setValue is called.
     */
    private float value = 0;
    private int index;

    private Thumb() {
        position = 0;
    }

    public int getIndex() {
        return index;
    }

    private void setIndex(int i) {
        index = i;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float v) {
        value = v;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float p) {
        position = p;
    }

    public void setTouchOffsetX(float x) {
        touchOffsetX = x;
    }

    public float getTouchOffsetX() {
        return touchOffsetX;
    }

    public void setTouchOffsetY(float y) {
        touchOffsetY = y;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void setBitmap(Bitmap b) {
        bitmap = b;
        // Width and height are read once here, so the getters report the size at the time the
        // bitmap was set.
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
    }

    public static List<Thumb> createThumbs(Resources res) {
        List<Thumb> thumbs = new Vector<Thumb>();

        for (int i = 0; i < 2; ++i) {
            Thumb th = new Thumb();
            th.setIndex(i);
            if (i == 0)
                th.setBitmap(BitmapFactory.decodeResource(res, R.mipmap.video_trim_handle_left));
            else
                th.setBitmap(BitmapFactory.decodeResource(res, R.mipmap.video_trim_handle_right));
            thumbs.add(th);
        }

        return thumbs;
    }

    public static int getThumbWidth(List<Thumb> t) {
        // Reads the first element, so an empty list throws.
        Thumb th = t.get(0);
        return th.getBitmapWidth();
    }

    public static int getThumbHeight(List<Thumb> t) {
        Thumb th = t.get(0);
        return th.getBitmapHeight();
    }

    public int getBitmapWidth() {
        return this.bitmapWidth;
    }

    private int getBitmapHeight() {
        return this.bitmapHeight;
    }
}
