/*
 * Row of the folder list that shows a folder's name and a thumbnail for its first path, and
 * reports taps to an OnFolderSelectedListener. The constructor binds the views and installs a
 * FolderItemClickListener, which calls onItemClick. bindFolder fills the row, and setListener
 * chooses who hears the tap.
 */
package com.zaldelia.app.video.media;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldelia.app.R;
import com.zaldelia.app.data.model.VideoFolderModel;
import com.zaldelia.app.utils.extras.DensityUtils;

/**
 * 视频文件夹
 **/

public class FolderItemViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.iv_gallery_preview_image)
  ImageView mIvGalleryPreviewImage;
  @BindView(R.id.tv_gallery_preview_title)
  TextView mTvGalleryPreviewTitle;

  /**
   * Folder from the last bindFolder call; a tap reports this value even when it is null.
   */
  private VideoFolderModel folder;

  private OnFolderSelectedListener listener;

  public FolderItemViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    itemView.setOnClickListener(new FolderItemClickListener(this));
  }

  void onItemClick(View view) {
    // With no listener set, taps are ignored.
    if (listener != null) {
      listener.onFolderSelected(folder);
    }
  }

  public void bindFolder(VideoFolderModel folder) {
    this.folder = folder;
    // A null folder leaves the previous name and picture in place.
    if (this.folder != null) {
      int width = DensityUtils.getScreenWidth(itemView.getContext());
      itemView.setMinimumWidth(width);
      itemView.setMinimumHeight(DensityUtils.dp2px(itemView.getContext(), 60.0F));
      mTvGalleryPreviewTitle.setText(this.folder.getFolderName());
      // The tag records which path this row wants. The callback shows the bitmap only if the tag
      // still matches, so a late result for a recycled row is ignored.
      mIvGalleryPreviewImage.setTag(this.folder.getFirstPath());
      // Asks for a 200 by 200 thumbnail. The callback gets back the path it asked for, so it can
      // compare that path with the tag.
      VideoThumbnailLoader.getInstance().loadThumbnail(this.folder.getFirstPath(),
          mIvGalleryPreviewImage, 200, 200,
          (path, view, bitmap) -> {
            String pathTag = (String) view.getTag();
            if (pathTag == null || !pathTag.equals(path)) {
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

  public void setListener(OnFolderSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnFolderSelectedListener {

    void onFolderSelected(VideoFolderModel folderModel);
  }
}
