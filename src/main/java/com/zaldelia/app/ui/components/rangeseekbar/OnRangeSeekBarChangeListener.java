/*
 * Receives a seekbar handle's index and value when dragging starts, on each change, and at
 * release.
 */
package com.zaldelia.app.ui.components.rangeseekbar;

public interface OnRangeSeekBarChangeListener {
    public void onProgressChanged(RangeSeekBarView bar, int index, float value);
    public void onStartTrackingTouch(RangeSeekBarView bar, int index, float value);
    public void onStopTrackingTouch(RangeSeekBarView bar, int index, float value);
}
