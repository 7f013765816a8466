/*
 * Binds views to a VerifyCodeActivity: bind delegates to bindViews, which only constructs the
 * unbinder, and the unbinder's constructor does the binding.
 */
package com.zaldelia.app.account.verifycode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyCodeActivity_ViewBinder implements ViewBinder<VerifyCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, VerifyCodeActivity target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, VerifyCodeActivity target, Object source) {
    return new VerifyCodeActivityUnbinder<>(target, finder, source);
  }
}
