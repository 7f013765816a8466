/*
 * Clears a WebView's back history and then tells the page it succeeded by loading the callback
 * script into the same view. Both steps run in a task posted with a 100 ms delay. For any other
 * view, including a React root view, nothing happens. execute returns only an empty string, so the
 * delayed script is the only reply.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.facebook.react.ReactRootView;

public class ClearHistoryApi extends BaseApi
{
    public ClearHistoryApi(Activity activity, View rootView, String params)
    {
        super(activity, rootView, params);
    }


    @Override
    public String execute()
    {
        if( actionView != null )
        {
            if( actionView instanceof WebView )
            {
                actionView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((WebView) actionView).clearHistory();
                        ((WebView) actionView)
                                .loadUrl(
                                        ResponseUtil.callbackScript(callback, flag, ResponseUtil.success()));
                    }

                }, 100);
            }
            else if( actionView instanceof ReactRootView )
            {

            }
        }

        return "";
    }
}
