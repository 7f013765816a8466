/*
 * Binds a WakeWebPageFragment by creating a WakeWebPageFragmentUnbinder, which performs the single
 * view lookup.
 */
package com.zaldelia.app.web;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WakeWebPageFragment_ViewBinder implements ViewBinder<WakeWebPageFragment> {
  @Override
  public Unbinder bind(Finder finder, WakeWebPageFragment target, Object source) {
    return new WakeWebPageFragmentUnbinder<>(target, finder, source);

  }

}
