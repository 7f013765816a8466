/*
 * Implements ButterKnife's ViewBinder for ReportOtherActivity. bind forwards to bindActivity,
 * which builds a ReportOtherActivityUnbinder. Its constructor does every lookup and listener
 * hookup, and it is returned for later unbinding.
 */
package com.zaldelia.app.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReportOtherActivity_ViewBinder implements ViewBinder<ReportOtherActivity> {
  @Override
  public Unbinder bind(Finder finder, ReportOtherActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, ReportOtherActivity target, Object source) {
    return new ReportOtherActivityUnbinder<>(target, finder, source);
  }
}
