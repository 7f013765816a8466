/*
 * Two-method callback contract: one method signals success, the other failure.
 */
package com.zaldelia.app.react.callback;

public interface BridgeCallback {
    void onSuccess();
    void onFailure();
}
