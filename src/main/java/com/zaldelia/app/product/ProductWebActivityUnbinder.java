/*
 * Binds ProductWebActivity's views. The constructor looks up the publish and back views, stores
 * the publish view in the activity's field, and routes clicks on both through debouncing listeners
 * to onViewClicked. unbind reverses this by clearing the field and both listeners. A second unbind
 * throws because target is already null.
 */
package com.zaldelia.app.product;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

  public class ProductWebActivityUnbinder<T extends ProductWebActivity> implements Unbinder {
    protected T target;

    private View publishView;

    private View backView;

    public ProductWebActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and method in the error that findRequiredView
      // raises when the view is absent from the layout.
      view = finder.findRequiredView(source, R.id.btn_publish, "field 'mPublishBtn' and method 'onViewClicked'");
      target.mPublishBtn = view;
      publishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPublishBtn = null;

      publishView.setOnClickListener(null);
      publishView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
