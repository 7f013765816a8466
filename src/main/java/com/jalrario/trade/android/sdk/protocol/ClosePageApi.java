/*
 * Finishes the host activity when there is one. It returns a success callback script in either
 * case, so the page is told of success even when there was no activity to close.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.view.View;

public class ClosePageApi extends BaseApi
{
    public ClosePageApi(Activity activity, View rootView, String params)
    {
        super(activity, rootView, params);
    }

    @Override
    public String execute()
    {
        if( activity != null )
        {
            activity.finish();
        }
        return ResponseUtil.callbackScript(callback, flag, ResponseUtil.success());
    }
}
