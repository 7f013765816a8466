/*
 * Passes each click on a search result view to VdsAgent.onClick and then to the holder's
 * onItemClick.
 */
package com.zaldelia.app.video.searchproduct;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SearchProductClickListener  implements View.OnClickListener {
  private final SearchProductViewHolder holder;

  SearchProductClickListener(SearchProductViewHolder holder) {
    this.holder = holder;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    holder.onItemClick(view);
  }

}
