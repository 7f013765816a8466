/*
 * Uploads a video file named by a script caller and reports back through React Native. action()
 * takes the Promise stored on the action view's tag and the ReactInstanceManager of a
 * ReactRootView, then upload() subscribes to the video repository's upload stream. Progress ticks
 * are pushed as "updateProgress" device events, while the final model or error resolves the tagged
 * Promise with a callback script. action() itself always returns "", so the answer arrives only
 * through that Promise, and both fields set there are read by the later callbacks.
 */
package com.zaldelia.app.react.jsbridge.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.VideoMediaModel;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.react.jsbridge.JsBridgeApi;
import com.zaldelia.app.react.jsbridge.JsResponse;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.CompositeDisposable;

public class WakeUploadFileApi extends JsBridgeApi {

    public static final String KEY = "wake://utils/upload";
    private VideoRepository mVideoRepository;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds each upload subscription so they can be disposed as one group.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Read from the view tag in action(); stays null if the tag holds no Promise, in which case
     * results are only logged.
     */
    private Promise mPromise;
    /**
     * Only set when the action view is a ReactRootView; while null, progress events are skipped.
     */
    private ReactInstanceManager mReactInstanceManager;

    protected WakeUploadFileApi(final Activity activity,
                                final View actionView,
                                final String uri) {
        super(activity, actionView, uri);
        mVideoRepository = Injection.provideVideoRepository(activity);
        mSchedulerProvider = Injection.provideSchedulerProvider();
        mCompositeDisposable =  new CompositeDisposable();
    }

    @Override
    public String action() {
        // Both the JSON params and the action view are needed; without either nothing is uploaded
        // and no Promise is touched.
        if (!TextUtils.isEmpty(mParams) && mActionView != null) {
            final Object tagAction = mActionView.getTag(R.id.tag_action_id);
            if (tagAction != null && tagAction instanceof Promise) {
                mPromise = (Promise) tagAction;
            }
            if (mActionView instanceof ReactRootView) {
                mReactInstanceManager = ((ReactRootView) mActionView).getReactInstanceManager();
            }
            try {
                final JSONObject paramsObj = new JSONObject(mParams);
                // A params object without "path" parses fine but starts no upload.
                if (paramsObj.has("path")) {
                    final String path = paramsObj.optString("path");
                    upload(path);
                }
            } catch (final JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return "";
    }

    private void upload(final String path) {
        // The upload runs on the computation scheduler and results are observed on the UI
        // scheduler, so onNext and onError resolve the Promise on the UI thread.
        mCompositeDisposable.add(
                mVideoRepository.uploadVideo(path, (current, total) -> {
                            // Progress is a truncated percentage and only even values are sent,
                            // halved: current 1 of total 2 gives 50 and sends 25, while 1 of 4
                            // gives 25 and is skipped.
                            final int progress = (int) ((current * 1.0f / total) * 100.f);
                            // 上传进度映射到 0 - 50
                            if (progress % 2 == 0) {
                                Logger.info("progress:{}", progress);
                                sendProgress(progress / 2);
                            }
                        })
                        .subscribeOn(mSchedulerProvider.computation())
                        .observeOn(mSchedulerProvider.ui())
                        .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<VideoMediaModel>() {

                            @Override
                            public void onNext(final VideoMediaModel model) {
                                if (model != null) {
                                    // The model is serialized with fastjson and wrapped as a
                                    // success result; a null model resolves nothing.
                                    resolve(JsResponse.successWithJsonResult(JSON.toJSONString(model)));
                                }
                            }

                            @Override
                            public void onError(final Throwable throwable) {
                                // Failures go through resolve, not reject, so the script receives
                                // an error payload carrying the throwable's message.
                                resolve(JsResponse.errorWithMessage(throwable.getMessage()));
                            }

                            @Override
                            public void onComplete() {
                            }
                        })
        );
    }

    /**
     * Emits "updateProgress" through React Native's RCTDeviceEventEmitter with a JSON string
     * holding the progress and the inherited flag, so the script can match events to its request.
     */
    private void sendProgress(int progress) {
        if (mReactInstanceManager != null) {
            final JSONObject params = new JSONObject();
            try {
                params.put("progress", progress);
                params.put("flag", mFlag);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            mReactInstanceManager.getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("updateProgress", params.toString());
        }
    }

    /**
     * Wraps data in a callback script with the inherited callback and flag; if no Promise was
     * found on the tag, the data is only logged.
     */
    private void resolve(final String data) {
        Logger.info("upload resolve data:{}", data);
        if (mPromise != null) {
            mPromise.resolve(JsResponse.buildCallbackScript(mCallback, mFlag, data));
        }
    }
}
