/*
 * Static helpers for short toasts, from either text or a string resource, and for checking by
 * package name whether an app is installed.
 */
package com.zaldelia.app.utils.extras;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Short toasts, and whether an app is installed.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that becomes false;
     * flags 0 ask for no extra detail.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
