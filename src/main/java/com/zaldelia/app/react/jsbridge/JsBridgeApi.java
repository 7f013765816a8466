package com.zaldelia.app.react.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.xiaoenai.library.log.core.Logger;
import com.common.runtime.error.util.log.trace.ErrorLogger;

/**
 * 类描述：
 * js api基类
 */
public abstract class JsBridgeApi {

    protected final Activity mActivity;
    /* 根视图 */
    protected final ViewGroup mRootView;
    /* js触发控件 */
    protected final View mActionView;
    /* 桥uri */
    protected final String mUri;
    /* 回调 */
    protected String mCallback;
    /* 参数 */
    protected String mParams;
    /* 标记 */
    protected String mFlag;
    /* 动作 */
    protected String mAction;

    protected JsBridgeApi(Activity activity, View actionView, String uri) {
        Logger.debug("uri :{}", uri);
        this.mActivity = activity;
        this.mActionView = actionView;
        this.mUri = uri;
        final View rootView = activity.findViewById(android.R.id.content);
        // Uses the top of the hierarchy above the content view, and leaves mRootView null when
        // that view is missing or is not a ViewGroup.
        if (rootView != null && rootView.getRootView() != null && (rootView.getRootView() instanceof ViewGroup)) {
            mRootView = ((ViewGroup) rootView.getRootView());
        } else {
            mRootView = null;
        }
        if (uri.startsWith("wake://")) {
            try {
                parse(Uri.parse(uri));
            } catch (Exception e) {
                ErrorLogger.log(e);
                Logger.error("uri parse error msg:{}", e.getMessage());
            }
        }
        Logger.debug("mRootView :{}", mRootView);
        Logger.debug("mActionView :{}", mActionView);
    }

    private void parse(Uri uri) {
        mAction = uri.getHost();
        mParams = uri.getQueryParameter("params");
        mCallback = uri.getQueryParameter("callback");
        mFlag = uri.getQueryParameter("flag");
        Logger.debug("parseUrl action = {} callback = {} flag = {} params = {}", mAction, mCallback, mFlag, mParams);
    }

    public abstract String action();
}
