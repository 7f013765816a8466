package com.zaldelia.app.react.jsbridge.router;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.react.jsbridge.JsBridgeApi;
import com.xiaoenai.library.log.core.Logger;

public class WakeRouterApi extends JsBridgeApi {

    public static final String KEY = "wake://router";

    protected WakeRouterApi(final Activity activity,
                            final View actionView,
                            final String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String action() {
        Logger.info("uri:{}", mUri);
        if (mActivity != null && !TextUtils.isEmpty(mUri)) {
            try {
                // Any exception from resolving or starting is printed and swallowed, so a bad URI
                // never reaches the caller; a null activity or empty URI skips navigation.
                StationRouter.resolve(mUri).start(mActivity);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return "";
    }
}
