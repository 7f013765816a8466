/*
 * Binds EditProfileActivity's views by passing the target, finder and source to a new
 * EditProfileUnbinder, which is returned.
 */
package com.zaldelia.app.account.editprofile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditProfileActivity_ViewBinder implements ViewBinder<EditProfileActivity> {
  @Override
  public Unbinder bind(Finder finder, EditProfileActivity target, Object source) {
    return new EditProfileUnbinder<>(target, finder, source);
  }
}
