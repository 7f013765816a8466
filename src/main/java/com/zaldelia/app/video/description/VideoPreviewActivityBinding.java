/*
 * Binds the preview activity's root frame layout and video view into the target's fields when
 * constructed, and clears them on unbind. Both lookups are required ones, so both views must exist
 * in the source.
 */
package com.zaldelia.app.video.description;

import android.widget.FrameLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class VideoPreviewActivityBinding<T extends VideoPreviewActivity> implements Unbinder {
    protected T target;

    public VideoPreviewActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mFrameLayout = finder.findRequiredViewAsType(source, R.id.fl_root, "field 'mFrameLayout'", FrameLayout.class);
        target.mVvVideo = finder.findRequiredViewAsType(source, R.id.vv_video, "field 'mVvVideo'", VideoView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already nulled and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mFrameLayout = null;
        target.mVvVideo = null;
        this.target = null;
    }
}
