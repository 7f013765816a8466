/*
 * Entry point ButterKnife uses for PasswordActivity: it casts the source to the activity and
 * returns a new PasswordActivityUnbinder, whose constructor does all the binding work.
 */
package com.zaldelia.app.account.password;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object source, Object unbinder) {
    return bindActivity(finder, (PasswordActivity) source, unbinder);
  }

  public Unbinder bindActivity(Finder finder, PasswordActivity target, Object unbinder) {
    return new PasswordActivityUnbinder<>(target, finder, unbinder);
  }
}
