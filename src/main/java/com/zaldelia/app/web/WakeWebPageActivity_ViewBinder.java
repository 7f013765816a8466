/*
 * Binds a WakeWebPageActivity by creating a WakeWebPageActivityUnbinder, whose constructor does
 * all view lookups and listener wiring.
 */
package com.zaldelia.app.web;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WakeWebPageActivity_ViewBinder implements ViewBinder<WakeWebPageActivity> {
  @Override
  public Unbinder bind(Finder finder, WakeWebPageActivity target, Object source) {
    return new WakeWebPageActivityUnbinder<>(target, finder, source);

  }

}
