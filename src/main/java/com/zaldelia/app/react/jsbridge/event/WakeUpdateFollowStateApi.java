/*
 * Carries follow-state changes between the web page and the app. action() reads user_token and
 * state from the params JSON and posts a follow or unfollow event on the event bus.
 * updateRNFollowState works the other way: it emits an updateFollowState event with the same two
 * fields into the React Native context of the first WakeReactActivity found.
 */
package com.zaldelia.app.react.jsbridge.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zaldelia.app.common.AppManagerDelegate;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.react.WakeReactActivity;
import com.zaldelia.app.react.jsbridge.JsBridgeApi;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.shizhefei.eventbus.EventBus;

import com.common.runtime.error.util.log.trace.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：
 * 更新关注状态
 */
public class WakeUpdateFollowStateApi extends JsBridgeApi {
    /* api唯一标识key */
    public static final String KEY = "wake://event/updateFollowState";

    protected WakeUpdateFollowStateApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String action() {
        // Without params or a triggering view nothing happens. The page's callback is never called
        // in either case, because an empty string is returned.
        if (!TextUtils.isEmpty(mParams) && mActionView != null) {
            try {
                JSONObject params = new JSONObject(mParams);
                String user_token = params.optString("user_token");
                // optInt gives 0 for a missing or non-numeric state.
                int state = params.optInt("state");
                PersonModel person = new PersonModel();
                person.setUserToken(user_token);
                person.setState(state);
                // States 1 and 2 both count as following; any other value, for example 0, is
                // posted as an unfollow.
                if (state == 1 || state == 2) {
                    EventBus.get(FollowEvent.class).onFollow(person);
                } else {
                    EventBus.get(FollowEvent.class).onUnFollow(person);
                }
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        return "";
    }

    /**
     * 通知 RN 更新关注状态
     */
    public static void updateRNFollowState(String userToken, int state) {
        // Returns quietly when the activity, root view, instance manager or current React context
        // is missing, so the event is dropped if React Native is not running.
        WakeReactActivity reactActivity = (WakeReactActivity) AppManagerDelegate.getInstance()
                .getFirstActivityByClass(WakeReactActivity.class);
        if (reactActivity != null) {
            ReactRootView reactRootView = reactActivity.getRootView();
            if (reactRootView != null) {
                ReactInstanceManager reactInstanceManager = reactRootView.getReactInstanceManager();
                if (reactInstanceManager != null) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("user_token", userToken);
                        params.put("state", state);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                    ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
                    if (reactContext != null) {
                        // The payload is sent as a JSON string rather than a map, so the React
                        // Native side has to parse it.
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateFollowState", params.toString());
                    }
                }
            }
        }

    }
}
