/*
 * Null-or-empty check on strings, delegating to Android's TextUtils.isEmpty.
 */
package com.zaldelia.app.push;

import android.text.TextUtils;

final class PushUtils {

    static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
