/*
 * Creates the LoginUnbinder that binds a LoginActivity's views from source, and returns it so the
 * caller can unbind later.
 */
package com.zaldelia.app.account.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginUnbinder<>(target, finder, source);
  }
}
