/*
 * An AppCompatImageView whose only addition is tinting: setIconColor replaces the colour of every
 * drawn pixel while keeping the icon's own alpha.
 */
package com.zaldelia.app.ui.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Icon whose colour follows its background: setIconColor tints the drawn icon.
 */
public class ChameleonIconView extends AppCompatImageView {

    public ChameleonIconView(Context context) {
        super(context);
    }

    public ChameleonIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes an ARGB int; with SRC_IN, a colour whose alpha byte is zero leaves the icon invisible.
     */
    public void setIconColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
