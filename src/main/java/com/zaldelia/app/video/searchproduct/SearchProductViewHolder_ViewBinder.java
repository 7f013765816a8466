/*
 * Binds a SearchProductViewHolder by constructing a SearchProductViewHolderBinding for the given
 * target, finder and source, and returns it as the Unbinder.
 */
package com.zaldelia.app.video.searchproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchProductViewHolder_ViewBinder implements ViewBinder<SearchProductViewHolder> {
  @Override public Unbinder bind(Finder finder, SearchProductViewHolder target, Object source) {
    return new SearchProductViewHolderBinding<>(target, finder, source);
  }
}
