package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.ResultStatus;
import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.jalrario.trade.android.sdk.errors.HttpException;
import com.jalrario.trade.android.sdk.tasks.DownloadFileTask;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadApi extends BaseApi
{
    public DownloadApi(Activity activity, View rootView, String params)
    {
        super(activity, rootView, params);
    }


    private String downloadFile(String params, final String callback, final String flag)
    {
        String result = "";
        // The method needs both non-empty params and an action view, because the deferred result
        // is delivered through that view. If either is missing, an error script is returned at
        // once.
        if( !TextUtils.isEmpty(params) && actionView != null )
        {
            try
            {
                final JSONObject jsonObject = new JSONObject(params);
                final String resourceUrl = jsonObject.optString("resource_url");
                Logger.debug("DownloadApi download resourceUrl = {}", resourceUrl);
                final String resourceName = resourceUrl.substring(resourceUrl.lastIndexOf('/') + 1);
                // The name is appended to the public Downloads directory, for example
                // <Downloads>/report.pdf. An existing file with that name is not recreated and is
                // passed to the task as is.
                final String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + resourceName;
                Logger.debug("DownloadApi download saveFile = {}", savePath);
                final File saveFile = new File(savePath);
                if( !saveFile.exists() )
                {
                    saveFile.createNewFile();
                }

                // From here on the method returns an empty string, and the page hears back only
                // through the callback below.
                final DownloadFileTask task = new DownloadFileTask(resourceUrl, saveFile);
                //执行
                final ApiClient client = new ApiClient();
                client.execute(task, new DefaultCallback<Void>() {
                    @Override
                    public void onResult(Object requester, ResultStatus code,
                                         Exception ex, Void data)
                    {
                        String jbHybridJsonString = "";
                        switch (code)
                        {
                            // On success, the reply data is a JSON object that holds the saved
                            // file path under "save_path".
                            case SUCCESS:
                                final JSONObject json = new JSONObject();
                                try
                                {
                                    json.put("save_path", savePath);
                                }
                                catch(JSONException e)
                                {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                jbHybridJsonString = ResponseUtil.callbackScript(callback, flag,
                                                                                 ResponseUtil.successWithData(json));
                                break;
                            case EXCEPTION:
                                // An HttpException keeps its own code and message in the reply.
                                // Any other failure becomes a generic "download failed" error.
                                if( ex instanceof HttpException )
                                {
                                    final HttpException dev = (HttpException) ex;
                                    final int error_code = dev.getCode();
                                    final String errMsg = dev.getMessage();
                                    jbHybridJsonString = ResponseUtil.callbackScript(callback, flag,
                                                                                     ResponseUtil.errorWithCode(error_code,
                                                                                                                errMsg));
                                }
                                else
                                {
                                    jbHybridJsonString = ResponseUtil.callbackScript(callback, flag,
                                                                                     ResponseUtil.error("download failed"));
                                }
                                break;
                            // Any other status builds no script, so the empty-string check below
                            // sends nothing to the page.
                            default:
                                break;
                        }
                        if( !TextUtils.isEmpty(jbHybridJsonString) )
                        {
                            if( actionView instanceof WebView )
                            {
                                ((WebView) actionView).loadUrl(jbHybridJsonString);
                            }
                            else if( actionView instanceof ReactRootView )
                            {
                                // On the React side, the reply goes to a Promise that must already
                                // be stored on the view under the action tag id. If there is no
                                // Promise, or the tag holds something else, the result is dropped.
                                Object object = (Object) actionView.getTag(R.id.jutrade_action_tag_id);
                                if( object != null && object instanceof Promise )
                                {
                                    ((Promise)object).resolve( jbHybridJsonString );
                                }
                            }
                        }
                    }
                });
            }
            catch(JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
                result = ResponseUtil
                                 .callbackScript(callback, flag,
                                                 ResponseUtil.error("String cannot be converted to JSONObject,String : " + params +
                                                                            ""));
            }
            catch(IOException e)
            {
                // A failure to create the target file is reported before any download starts.
                ThrowableExtension.printStackTrace(e);
                result = ResponseUtil.callbackScript(callback, flag, ResponseUtil.error("download failed"));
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
        return downloadFile(params, callback, flag);
    }
}
