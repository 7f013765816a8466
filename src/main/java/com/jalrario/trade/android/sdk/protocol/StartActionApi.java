/*
 * Starts an activity by the intent action name taken from the params JSON, and adds this app's
 * package name as an extra. Actions that contain a given text, or that resolve to any activity of
 * the host package itself, are not started and return an empty string.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.jalrario.trade.android.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class StartActionApi extends BaseApi {

    public StartActionApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);

    }

    @Override
    public String execute() {
        return startAction(params);
    }

    private String startAction(String params) {
        String result="";
        // Empty params, an empty action, or a refused action each return an empty string with no
        // callback.
        if (TextUtils.isEmpty(params)) {
            return result;
        }
        try {
            JSONObject paramsJson = new JSONObject(params);
            String action = paramsJson.optString("action");
            String packageKey = paramsJson.optString("package_key");
            // Actions of the host app are not started from here
            if (!TextUtils.isEmpty(action) && !action.contains("xiaoenai")){
                Intent intent = new Intent(action);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The host check runs before extras are added. If any resolving activity belongs
                // to this package, nothing is started, even when other apps also match.
                if (resolvesToHostApp(intent)) {
                    return result;
                }
                // The extra key defaults to "packageName" when package_key is absent. For example,
                // {"action":"x.Y","package_key":"from"} puts the package name under "from".
                if (!TextUtils.isEmpty(packageKey)) {
                    intent.putExtra(packageKey, DeviceInfo.getInstance().getPackageName());
                } else {
                    intent.putExtra("packageName", DeviceInfo.getInstance().getPackageName());
                }
                activity.startActivity(intent);
                result = ResponseUtil.callbackScript(callback, flag, ResponseUtil.success());
            }

        } catch (JSONException | ActivityNotFoundException e) {
            e.printStackTrace();
            result = ResponseUtil.callbackScript(callback, flag, ResponseUtil.error(e.getMessage()));
        }
        return result;
    }

    /**
     * Returns true when the package manager lists at least one activity from this app's own
     * package for the intent. A null list counts as no match.
     */
    private boolean resolvesToHostApp(Intent intent) {
        String hostPackage = activity.getPackageName();
        List<ResolveInfo> targets = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (targets != null) {
            for (ResolveInfo info : targets) {
                if (info.activityInfo != null && hostPackage.equals(info.activityInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
