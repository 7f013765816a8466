package com.zaldelia.app.ui.components.refresh;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Helper for 底部NavigationBar
 */
public class NavigationBarHelper {

    /**
     * 0 means not yet known. A zero result is never cached, so those lookups repeat on every call.
     */
    private static int cachedHeight = 0;
    /**
     * Convenience method to query the current navbar height
     *
     * @param context
     * @return current height in pixels, 0 if not found
     */
    public static int getNavigationBarHeight(Context context) {
        if (0 != cachedHeight) {
            return cachedHeight;
        }
        // Framework resources are looked up by name; an id of 0 means the resource is absent.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0 ) {
            if (context.getResources().getBoolean(id)) {
                //get navigation bar height
                int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                        "dimen", "android");
                // Devices with a hardware menu key are treated as having no navigation bar.
                if (resourceId > 0 && !ViewConfiguration.get(context).hasPermanentMenuKey()) {
                    cachedHeight = context.getResources().getDimensionPixelSize(resourceId);
                    return cachedHeight;
                }
            }
        }
        return 0;
    }

}
