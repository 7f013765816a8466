/*
 * RecyclerView adapter for the folder list. It keeps its own list of folders, makes a
 * FolderItemViewHolder for each row with the shared selection listener, and binds each row to the
 * folder at its position. setFolders replaces the contents and refreshes the rows.
 */
package com.zaldelia.app.video.media;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.app.R;
import com.zaldelia.app.data.model.VideoFolderModel;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter {

  private FolderItemViewHolder.OnFolderSelectedListener listener;
  /**
   * Owned copy filled by setFolders, so the caller's list can change afterwards without affecting
   * the rows.
   */
  private List<VideoFolderModel> folders;

  public FolderListAdapter(FolderItemViewHolder.OnFolderSelectedListener listener) {
    this.listener = listener;
    this.folders = new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createFolderViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createFolderViewHolder is the only place holders are made.
    bindFolderViewHolder((FolderItemViewHolder) holder, position);
  }

  public FolderItemViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
    // Inflated with no parent; the row's width comes from the minimum width that bindFolder sets.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_folder_item, null);
    FolderItemViewHolder folderItemViewHolder = new FolderItemViewHolder(view);
    folderItemViewHolder.setListener(this.listener);
    return folderItemViewHolder;
  }

  public void bindFolderViewHolder(FolderItemViewHolder holder, int position) {
    if (holder != null) {
      // position must be below folders.size(), which getItemCount reports.
      holder.bindFolder(folders.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return folders.size();
  }

  public void setFolders(List<VideoFolderModel> folders) {
    // Null is treated as an empty list, which clears the rows.
    if (folders == null) {
      folders = new ArrayList<>();
    }
    this.folders.clear();
    this.folders.addAll(folders);
    notifyDataSetChanged();
  }
}
