package com.jalrario.trade.android.sdk.react;

import com.facebook.react.ReactRootView;

/**
 * Exposes the ReactRootView that an implementer hosts.
 */
public interface ReactRootProvider {
    ReactRootView getRootView();
}
