/*
 * Opens the app's video picker for a script caller and returns the chosen paths through a React
 * Native Promise. action() registers an activity-event listener on the current React context,
 * takes the Promise stored on the action view's tag, and starts the picker station for result with
 * a fixed request code. When the matching result arrives, the listener resolves the Promise with a
 * callback script, clears it and unregisters itself, so each later action() call registers again.
 * action() itself always returns "".
 */
package com.zaldelia.app.react.jsbridge.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.react.jsbridge.JsBridgeApi;
import com.zaldelia.app.react.jsbridge.JsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeVideoPickerApi extends JsBridgeApi {

    public static final String KEY = "wake://utils/videoPicker";

    /**
     * Request code that lets the listener ignore results meant for other screens.
     */
    private static final int REQ_CODE_VIDEO_PICKER = 0x2000;

    /**
     * Set in action() from the view tag and cleared after the first matching result; results
     * arriving while it is null are ignored.
     */
    private Promise mPickerPromise;

    ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(final Activity activity,
                                     final int requestCode,
                                     final int resultCode,
                                     final Intent data) {
            if (requestCode == REQ_CODE_VIDEO_PICKER && mPickerPromise != null) {
                // Cancellation resolves, not rejects, with an error payload.
                if (resultCode == Activity.RESULT_CANCELED) {
                    mPickerPromise.resolve(
                            JsResponse.buildCallbackScript(
                                    mCallback, mFlag, JsResponse.errorWithMessage("Video picker was cancelled"))
                    );
                } else if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        mPickerPromise.resolve(
                                JsResponse.buildCallbackScript(
                                        mCallback, mFlag, JsResponse.errorWithMessage("No video data found"))
                        );
                    } else {
                        // Both paths come from the picker's result extras; a missing extra gives
                        // null.
                        final String videoPath = data.getStringExtra("key_video_path");
                        final String thumbPath = data.getStringExtra("key_video_thumb_path");
                        resolve(videoPath, thumbPath);
                    }
                }
                // 避免重复回调
                mPickerPromise = null;
                // Unregisters this listener so it stops receiving results once the request is
                // finished.
                if (mActionView instanceof ReactRootView) {
                    ((ReactRootView) mActionView).getReactInstanceManager().getCurrentReactContext()
                            .removeActivityEventListener(this);
                }
            }
        }
    };

    protected WakeVideoPickerApi(final Activity activity,
                                 final View actionView,
                                 final String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String action() {
        if (mActivity != null && mActionView != null) {
            // Removing before adding keeps a single registration when action() runs again before a
            // result arrives, so one result is not handled twice.
            if (mActionView instanceof ReactRootView) {
                ((ReactRootView) mActionView).getReactInstanceManager().getCurrentReactContext()
                        .removeActivityEventListener(mActivityEventListener);
                ((ReactRootView) mActionView).getReactInstanceManager().getCurrentReactContext()
                        .addActivityEventListener(mActivityEventListener);
            }
            final Object tagAction = mActionView.getTag(R.id.tag_action_id);
            if (tagAction != null && tagAction instanceof Promise) {
                mPickerPromise = (Promise) tagAction;
            }
            // The picker starts whether or not a Promise was found; without one, the result is
            // dropped.
            StationRouter.VideoStations.createVideoPickerStation()
                    .setVideoPickerMode(true)
                    .startForResult(mActivity, REQ_CODE_VIDEO_PICKER);
        }
        return "";
    }

    /**
     * Runs only from the listener while mPickerPromise is still set, before it is cleared; puts
     * both paths under "video_path" and "video_thumb_path" as a success result.
     */
    private void resolve(final String videoPath, final String thumbPath) {
        final JSONObject result = new JSONObject();
        try {
            result.put("video_path", videoPath);
            result.put("video_thumb_path", thumbPath);
            mPickerPromise.resolve(
                    JsResponse.buildCallbackScript(
                            mCallback, mFlag, JsResponse.successWithResult(result)));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            mPickerPromise.resolve(
                    JsResponse.buildCallbackScript(
                            mCallback, mFlag, JsResponse.errorWithMessage(e.getMessage())));
        }
    }
}
