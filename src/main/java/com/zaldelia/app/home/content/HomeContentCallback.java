/*
 * Lets home content switch the selected tab or open the drawer.
 */
package com.zaldelia.app.home.content;

public interface HomeContentCallback {

    void setTab(int index);

    void openDrawer();
}
