package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.xiaoenai.library.log.core.Logger;

public abstract class BaseApi {
    protected final String uri;
    protected final Activity activity;
    protected final View actionView;

    protected String action;
    protected String params;
    protected String callback;
    protected String flag;
    protected final ViewGroup rootView;


    /**
     * The uri must be non-null, since startsWith is called on it. Parse failures are only logged
     * and leave action, params, callback and flag null, so subclasses must cope with null params.
     */
    protected BaseApi(Activity activity, View actionView, String uri) {
        Logger.info("uri :{}", uri);
        this.activity = activity;
        this.actionView = actionView;
        this.uri = uri;
        // The root of the whole window is used, not just the content frame. It stays null when the
        // activity has no content view or when the root is not a ViewGroup.
        View content = activity.findViewById(android.R.id.content);
        View rootView = content != null ? content.getRootView() : null;
        if (rootView != null && rootView instanceof ViewGroup) {
            this.rootView = (ViewGroup) rootView;
        } else {
            this.rootView = null;
        }

        // Only protocol URIs carry action, params, callback and flag
        if (uri.startsWith("jalrario://")) {
            try {
                parseUrl(Uri.parse(uri));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("uri parse error msg:{}", e.getMessage());
            }
        }
        Logger.info("mRootView :{}", this.rootView);
        Logger.info("mActionView :{}", this.actionView);
    }


    public abstract String execute();

    private void parseUrl(Uri uri) {
        action = uri.getHost();
        params = uri.getQueryParameter("params");
        callback = uri.getQueryParameter("callback");
        flag = uri.getQueryParameter("flag");

        Logger.info("parseUrl action = {} callback = {} flag = {} params = {}", action, callback, flag, params);
    }

}
