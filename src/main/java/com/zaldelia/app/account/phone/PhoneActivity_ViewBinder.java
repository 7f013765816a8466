/*
 * Lets ButterKnife bind a PhoneActivity: the constructor of the returned unbinder does all the
 * wiring, and the unbinder later clears it.
 */
package com.zaldelia.app.account.phone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhoneActivity_ViewBinder implements ViewBinder<PhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, PhoneActivity target, Object source) {
    return new PhoneActivityUnbinder<>(target, finder, source);
  }
}
