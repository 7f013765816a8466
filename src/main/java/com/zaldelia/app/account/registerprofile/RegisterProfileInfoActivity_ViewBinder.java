/*
 * Binds the activity by building RegisterProfileInfoActivityUnbinder. Its constructor does all
 * view lookups and listener wiring, and the returned object undoes them.
 */
package com.zaldelia.app.account.registerprofile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterProfileInfoActivity_ViewBinder
    implements ViewBinder<RegisterProfileInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterProfileInfoActivity target, Object source) {
    return new RegisterProfileInfoActivityUnbinder<>(target, finder, source);
  }
}
