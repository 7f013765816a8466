/*
 * Lets the hosting activity react to follow changes, profile edits and back presses.
 */
package com.zaldelia.app.account.userdetail;

public interface UserDetailHostCallback {
    void onFollowStateChanged(String userToken, boolean follow);

    void onProfileUpdated();

    void onBackRequested();
}
