/*
 * Click listener for a folder row: it reports the click to the GrowingIO VdsAgent, then hands the
 * view to the holder's onItemClick.
 */
package com.zaldelia.app.video.media;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FolderItemClickListener implements View.OnClickListener {

  private final FolderItemViewHolder holder;

  FolderItemClickListener(FolderItemViewHolder holder) {
    this.holder = holder;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    holder.onItemClick(view);
  }
}
