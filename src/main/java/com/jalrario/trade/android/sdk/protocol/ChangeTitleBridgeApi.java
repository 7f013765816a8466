/*
 * Bridge call that sets the page title from JSON params such as {"title":"Orders"}. It finds the
 * tv_title TextView under the root view, sets its text and returns a callback script that reports
 * success. Empty params, an empty title or unparseable JSON each return an error callback instead.
 * With no action view it returns an empty string and changes nothing.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.R;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTitleBridgeApi extends BaseApi
{
    public ChangeTitleBridgeApi(Activity activity, View rootView, String params) {
        super(activity, rootView, params);
    }


    @Override
    public String execute() {
        String result = "";

        // An empty result string means no callback is sent to the page at all.
        if( actionView == null )
        {
        	return result;
        }

        if( !TextUtils.isEmpty(this.params) )
        {
            try
            {
                final JSONObject jsonObject = new JSONObject(this.params);
                final String title = jsonObject.optString("title");
                if( !TextUtils.isEmpty(title) )
                {
                    // The title view is looked up under rootView on each call. If the layout has
                    // no tv_title, the text is not set, but success is still reported.
                    final TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
                    if( titleView != null )
                    {
                        titleView.setText(title);
                    }

                    result = ResponseUtil.callbackScript(this.callback, this.flag, ResponseUtil.success());
                }
                else
                {
                    Logger.debug("title is null");
                    result = ResponseUtil.callbackScript(this.callback, this.flag, ResponseUtil.error("title is null"));
                }
            }
            catch(JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
                // The error message echoes the raw params string, so the page can see what failed
                // to parse.
                result = ResponseUtil
                                 .callbackScript(this.callback, this.flag,
                                                 ResponseUtil.error("String cannot be converted to JSONObject,String : " + this.params +
                                                                            ""));
            }
        }
        else
        {
            Logger.debug("params is null");
            result = ResponseUtil.callbackScript(this.callback, this.flag, ResponseUtil.error("params is null"));
        }

        return result;
    }
}
