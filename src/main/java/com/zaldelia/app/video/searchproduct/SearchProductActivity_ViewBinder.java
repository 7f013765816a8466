/*
 * Binds a SearchProductActivity by building a SearchProductActivityUnbinder, which sets up views
 * and listeners at once and undoes them in unbind.
 */
package com.zaldelia.app.video.searchproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchProductActivity_ViewBinder implements ViewBinder<SearchProductActivity> {
  @Override public Unbinder bind(Finder finder, SearchProductActivity target, Object source) {
    return new SearchProductActivityUnbinder<>(target, finder, source);
  }
}
