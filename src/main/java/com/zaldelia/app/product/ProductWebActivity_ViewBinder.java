/*
 * ButterKnife entry point for ProductWebActivity. Each bind returns a new unbinder, which performs
 * the bindings in its constructor.
 */
package com.zaldelia.app.product;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

  public final class ProductWebActivity_ViewBinder implements ViewBinder<ProductWebActivity> {
    @Override
    public Unbinder bind(Finder finder, ProductWebActivity target, Object source) {
      return new ProductWebActivityUnbinder<>(target, finder, source);
    }

}
