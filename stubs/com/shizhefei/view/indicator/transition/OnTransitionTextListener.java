package com.shizhefei.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the IndicatorView library's OnTransitionTextListener (not served): colours a tab's
 * text between the unselected and the selected colour as the pager moves.
 */
public class OnTransitionTextListener {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int selectedColor;
    private int unselectedColor;

    public OnTransitionTextListener setColorId(Context context, int selectedColorId, int unselectedColorId) {
        selectedColor = ContextCompat.getColor(context, selectedColorId);
        unselectedColor = ContextCompat.getColor(context, unselectedColorId);
        return this;
    }

    /** selectedPercent runs from 0 (not selected) to 1 (selected). */
    public void onTransition(View tab, float selectedPercent) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor((Integer) evaluator.evaluate(selectedPercent, unselectedColor, selectedColor));
        }
    }
}
