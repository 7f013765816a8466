/*
 * Resolves a host name given in JSON params, such as {"host_name":"api.example.com"}, and sends
 * its IP addresses back to the page. lookupDns returns an error script at once when the params are
 * empty, unparseable or lack a host name. Otherwise it runs a DomainTask through ApiClient and
 * returns an empty string. The task's callback turns the addresses into {"ips":[...]} inside a
 * success reply, or builds an error carrying the exception message. It delivers the reply by
 * loading it into a WebView or by resolving a Promise tagged on a React root view.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.tasks.DomainTask;
import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.ResultStatus;
import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDnsApi extends BaseApi
{
    public GetDnsApi(Activity activity, View rootView, String params)
    {
        super(activity, rootView, params);
    }


    private String lookupDns(String params, final String callback, final String flag)
    {
        String result = "";
        // An action view is required because the deferred reply is delivered through it. Without
        // one, or without params, the error comes back directly.
        if( !TextUtils.isEmpty(params) && actionView != null )
        {
            try
            {
                final JSONObject jsonObject = new JSONObject(params);
                final String hostName = jsonObject.optString("host_name");
                // optString returns an empty string for a missing key, so params of {} lead to the
                // "hostname is null" error below.
                if( !TextUtils.isEmpty(hostName) )
                {
                    final ApiClient client = new ApiClient();
                    // The page learns the outcome of the lookup only through this callback, never
                    // through the method's return value.
                    client.execute(new DomainTask(hostName), new DefaultCallback<String[]>() {
                        @Override
                        public void onResult(Object requester, ResultStatus code, Exception ex, String[] data)
                        {
                            String mJbHybridJsonString = "";
                            switch (code)
                            {
                                case SUCCESS:
                                    Logger.debug("code : {} ips: {}", code, data);

                                    final JSONArray jsonArray = new JSONArray();
                                    for(String ip : data)
                                    {
                                        jsonArray.put(ip);
                                    }
                                    final JSONObject jsonObject = new JSONObject();
                                    try
                                    {
                                        jsonObject.put("ips", jsonArray);
                                        mJbHybridJsonString = ResponseUtil
                                                                      .callbackScript(callback, flag,
                                                                                      ResponseUtil.successWithData(jsonObject));
                                    }
                                    catch(JSONException e)
                                    {
                                        // If building the JSON fails, the exception's message is
                                        // sent back as an error instead.
                                        ThrowableExtension.printStackTrace(e);
                                        mJbHybridJsonString = ResponseUtil
                                                                      .callbackScript(callback, flag,
                                                                                      ResponseUtil.error(e.getMessage()));
                                    }
                                    break;
                                case EXCEPTION:
                                    // The error text is taken directly from the exception the task
                                    // reported.
                                    mJbHybridJsonString = ResponseUtil.callbackScript(callback, flag, ResponseUtil.error(ex.getMessage()));
                                    break;
                                // Any other status leaves the reply empty, so nothing is
                                // delivered.
                                default:
                                    break;
                            }

                            if( !TextUtils.isEmpty(mJbHybridJsonString) )
                            {
                                if( actionView instanceof WebView )
                                {
                                    ((WebView) actionView).loadUrl(mJbHybridJsonString);
                                }
                                else if( actionView instanceof ReactRootView )
                                {
                                    // The Promise must already be stored on the view under the
                                    // action tag id. If it is missing or of another type, the
                                    // reply is dropped.
                                    final Object object = (Object) actionView.getTag(R.id.jutrade_action_tag_id);
                                    if( object != null && object instanceof Promise )
                                    {
                                        ((Promise)object).resolve( mJbHybridJsonString );
                                    }
                                }
                            }
                        }
                    });
                }
                else
                {
                    result = ResponseUtil.callbackScript(callback, flag, ResponseUtil.error("hostname is null"));
                }
            }
            catch(JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
                // The error message echoes the raw params string.
                result = ResponseUtil
                                 .callbackScript(callback, flag,
                                                 ResponseUtil.error("String cannot be converted to JSONObject,String : " + params +
                                                                            ""));
            }
        }
        else
        {
            result = ResponseUtil.callbackScript(callback, flag, ResponseUtil.error("params is null"));
        }
        return result;
    }


    @Override
    public String execute()
    {
        return lookupDns(params, callback, flag);
    }
}
