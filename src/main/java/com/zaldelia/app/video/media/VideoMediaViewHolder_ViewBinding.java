/*
 * Looks up the holder's album image and duration views by id and assigns them to its fields;
 * unbind nulls those fields and the target. A second unbind throws IllegalStateException, so each
 * binding can be released only once.
 */
package com.zaldelia.app.video.media;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class VideoMediaViewHolder_ViewBinding<T extends VideoMediaViewHolder> implements Unbinder {

    protected T target;

    public VideoMediaViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup throws if the view is missing or has another type, and the error names the
        // field.
        target.mIvAlbumContentImage = finder.findRequiredViewAsType(source, R.id.iv_album, "field 'mIvAlbumContentImage'", ImageView.class);
        target.mTvDuration = finder.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mIvAlbumContentImage = null;
            target.mTvDuration = null;
            this.target = null;
        }
    }
}
