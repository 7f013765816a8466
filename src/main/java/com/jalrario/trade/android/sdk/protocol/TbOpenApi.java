/*
 * Opens a tbopen URI from the web page as an ACTION_VIEW intent. It does so only when the hosting
 * activity's launch intent has an "extra_bundle" bundle whose "extra_allow_tbopen" flag is true.
 * Whether or not anything launches, and even if launching throws, it returns the success callback
 * script. UriRouter.handleUri then loads that script into the web view.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaoenai.library.log.core.Logger;

public class TbOpenApi extends BaseApi {

    protected TbOpenApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }


    @Override
    public String execute() {

        if (activity != null){
            try {
                Logger.debug("uri:{}", uri);
                //需要设置是否允许 tbopen://的跳转
                Intent currentIntent = activity.getIntent();
                Bundle extraBundle = currentIntent.getBundleExtra("extra_bundle");
                if(extraBundle != null){
                    // Bundle.getBoolean returns false for a missing key, so an absent flag blocks
                    // the launch.
                    boolean allowOpen = extraBundle.getBoolean("extra_allow_tbopen");
                    Logger.debug("allowOpen:{}", allowOpen);
                    if(allowOpen) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri url = Uri.parse(uri);
                        intent.setData(url);
                        activity.startActivity(intent);
                    }
                }

            } catch (Exception e) {
                // Any failure is logged and swallowed, including ActivityNotFoundException when no
                // app handles the URI, so the page still gets its callback.
                ThrowableExtension.printStackTrace(e);
                Logger.error(e.getMessage());
            }
        }

        return ResponseUtil.callbackScript(this.callback, this.flag, ResponseUtil.success());
    }


}
