/*
 * A hook that ShareController calls with a statistics event name before each share action.
 */
package com.zaldelia.app.share;

import android.app.Activity;

/**
 * 自己实现这个功能（自行处理统计）,或者不统计
 */
public interface ShareLauncher {
    void launch(Activity activity, String event);
}
