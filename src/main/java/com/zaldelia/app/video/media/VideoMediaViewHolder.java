/*
 * Grid cell for one local video. It shows the duration as minutes and seconds and a square
 * thumbnail a quarter of the screen wide, and reports taps to an OnVideoSelectedListener. The
 * constructor binds the views and installs a ViewHolderClickListener. bindVideo fills the cell,
 * and setListener picks the receiver.
 */
package com.zaldelia.app.video.media;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldelia.app.R;
import com.zaldelia.app.data.model.LocalVideoModel;
import com.zaldelia.app.utils.extras.DensityUtils;

import java.util.concurrent.TimeUnit;

/**
 * 视频内容
 **/

public class VideoMediaViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.tv_duration)
  TextView mTvDuration;
  @BindView(R.id.iv_album)
  ImageView mIvAlbumContentImage;

  /**
   * Video from the last bindVideo call; taps report it even if it is null.
   */
  private LocalVideoModel video;

  private OnVideoSelectedListener listener;

  public VideoMediaViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    itemView.setOnClickListener(new ViewHolderClickListener(this));
  }

  void onItemClick(View view) {
    // With no listener set, taps are ignored.
    if (listener != null) {
      listener.onVideoSelected(video);
    }
  }

  public void bindVideo(LocalVideoModel video) {
    this.video = video;
    // A null video leaves the earlier duration and picture untouched.
    if (this.video != null) {
      // Minutes are counted within the hour and seconds within the minute. For example, 125000 ms
      // gives 2 minutes and 5 seconds, shown as 2:05.
      String durationText = String.format("%d:%02d",
          TimeUnit.MILLISECONDS.toMinutes(this.video.getDuration()) -
              TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(this.video.getDuration())),
          TimeUnit.MILLISECONDS.toSeconds(this.video.getDuration()) -
              TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this.video.getDuration())));
      mTvDuration.setText(durationText);

      // Screen width less the pixel value of 2 dp, split across four columns. With a 1080 px
      // screen and dp2px returning 6, the side is (1080 - 6) / 4 = 268 after integer division.
      int wh = (DensityUtils.getScreenWidth(mIvAlbumContentImage.getContext())
          - DensityUtils.dp2px(mIvAlbumContentImage.getContext(), 2.0F)) / 4;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wh, wh);
      mIvAlbumContentImage.setLayoutParams(params);

      // The tag records the path this cell wants. A callback for a stale path is ignored; a null
      // bitmap shows the placeholder instead.
      mIvAlbumContentImage.setTag(this.video.getPath());
      // Requests a 200 by 200 thumbnail. The callback gets the requested path back so it can check
      // it against the tag.
      VideoThumbnailLoader.getInstance().loadThumbnail(this.video.getPath(),
          mIvAlbumContentImage, 200, 200,
          (videoPath, view, bitmap) -> {
            String pathTag = (String) view.getTag();
            if (pathTag == null || !pathTag.equals(videoPath)) {
              return;
            }
            if (bitmap != null) {
              view.setImageBitmap(bitmap);
            } else {
              view.setImageResource(R.drawable.holder_def_img);
            }
          });
    }
  }

  public void setListener(OnVideoSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnVideoSelectedListener {

    void onVideoSelected(LocalVideoModel videoModel);
  }
}
