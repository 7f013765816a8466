/*
 * Binds a WakeReactActivity: bind casts the target and returns a WakeReactActivityUnbinder that
 * has already wired the views and click handlers.
 */
package com.zaldelia.app.react;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WakeReactActivity_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // A target of any other type throws ClassCastException here.
        return createUnbinder(finder, (WakeReactActivity) target, source);
    }

    public Unbinder createUnbinder(Finder finder,
                                   WakeReactActivity target, Object source) {
        return new WakeReactActivityUnbinder<>(target, finder, source);
    }
}
