/*
 * Copies the "text" field of the JSON params to the system clipboard and returns a success
 * callback script. Unparseable JSON and empty params return error callbacks instead. A missing
 * action view yields an empty string.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipboardApi extends BaseApi
{
    public ClipboardApi(Activity activity, View rootView, String params) {
        super(activity, rootView, params);
    }


    @Override
    public String execute() {
        String result = "";
        if( actionView == null )
        {
            return result;
        }

        if( !TextUtils.isEmpty(this.params) )
        {
            try
            {
                final JSONObject jsonObject = new JSONObject(this.params);
                // optString returns an empty string when "text" is absent, so params of {} copy an
                // empty string and still report success.
                final String text = jsonObject.optString("text");
                Logger.debug("ClipboardApi copy text = {}", text);
                // The clipboard service is reached through the action view's context. setText
                // stores the value as plain text.
                final ClipboardManager clip = (ClipboardManager) this.actionView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(text);

                //返回值
                result = ResponseUtil.callbackScript(this.callback, this.flag, ResponseUtil.success());
            }
            catch(JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
                // The error message includes the raw params string that could not be parsed.
                result = ResponseUtil
                                 .callbackScript(this.callback, this.flag,
                                                 ResponseUtil.error("String cannot be converted to JSONObject,String : " + this.params +
                                                                            ""));
            }
        }
        else
        {
            //返回值
            result = ResponseUtil.callbackScript(this.callback, this.flag, ResponseUtil.error("params is null"));
        }

        return result;
    }
}
