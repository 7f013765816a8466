/*
 * Opens AliWebPageActivity with the raw params string as an intent extra, and always answers with
 * a success callback script.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalrario.trade.android.sdk.ali.AliWebPageActivity;

public class OpenBcWebPageApi extends BaseApi {

    public OpenBcWebPageApi(Activity activity, View actionView, String uri){
        super(activity, actionView, uri);
    }
    @Override
    public String execute() {
        if(actionView != null){
            startWebPageActivity(actionView.getContext(),params);
        }
        // Success is reported even when there is no action view or no params and nothing is
        // started.
        return ResponseUtil.callbackScript(callback,flag, ResponseUtil.success());
    }

    /**
     * Uses the action view's context. An empty params string starts nothing.
     */
    private void startWebPageActivity(Context context, String params){
        if(!TextUtils.isEmpty(params)){
            Intent intent = new Intent();
            intent.setClass(context,AliWebPageActivity.class);
            intent.putExtra("params", params);
            context.startActivity(intent);
        }
    }
}
