/*
 * Callbacks for which home page is selected and whether the content is shown or hidden.
 */
package com.zaldelia.app.home.main;

public interface PageSelectionListener {

    void onUserDetailSelected();

    void onContentSelected();

    void onContentShown();

    void onContentHidden();
}
