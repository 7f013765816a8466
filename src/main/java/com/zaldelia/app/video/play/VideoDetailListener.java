/*
 * Callbacks from a video page to its host, which VideoActivity implements.
 */
package com.zaldelia.app.video.play;

import com.zaldelia.app.data.model.VideoDetailModel;

public interface VideoDetailListener {
    void showUserDetailPage();

    void onVideoSelected(int position);

    void onVideoDetailLoaded(VideoDetailModel videoDetailModel);
}
