/*
 * Bridge action that finishes the hosting activity and returns an empty string, so nothing is
 * loaded into the page and no callback runs.
 */
package com.zaldelia.app.react.jsbridge.event;

import android.app.Activity;
import android.view.View;

import com.zaldelia.app.react.jsbridge.JsBridgeApi;

/**
 * 类描述：
 * 结束页面
 */
public class WakeFinishPageApi extends JsBridgeApi {
    /* api唯一标识key */
    public static final String KEY = "wake://event/finish";

    protected WakeFinishPageApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);

    }

    @Override
    public String action() {
        if (mActivity != null) {
            mActivity.finish();
        }
        return "";
    }
}
