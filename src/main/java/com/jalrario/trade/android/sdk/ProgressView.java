package com.jalrario.trade.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Page-loading progress line of the web screens; the layout gives its style.
 */
public class ProgressView extends ProgressBar {

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
