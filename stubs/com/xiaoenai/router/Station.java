package com.xiaoenai.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.xiaoenai.router.params.JsonParams;
import com.xiaoenai.router.params.Params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the router library (not served): one screen to open. It carries its target's path
 * and class name (nothing reads the module and scheme it is given), the link and its params, the
 * Intent's action, flags and extras, and what its subclass writes with writeToBundle; it travels
 * as a Parcelable (params as JSON text) and is rebuilt from the Intent it started with
 * initFromIntent.
 */
public abstract class Station implements Parcelable {
    private String path;
    private String className;
    private Uri uri;
    private Params params;
    private String action;
    private int flags;
    private Bundle extras = new Bundle();

    public void setTarget(String module, String scheme, String path, String className) {
        this.path = path;
        this.className = className;
    }

    public void setUriAndParams(Uri uri, Params params) {
        this.uri = uri;
        this.params = params;
    }

    /** Reads the subclass's own values; the bundle is the Intent's extras or the parceled one. */
    public void readFromBundle(Bundle bundle) {
    }

    /** Writes the subclass's own values into the Intent's extras and the parcel. */
    protected void writeToBundle(Bundle bundle) {
    }

    public Station setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public Station addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Station setAction(String action) {
        this.action = action;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Uri getUri() {
        return uri;
    }

    public Params getParams() {
        return params;
    }

    public String getPath() {
        return path;
    }

    /** The route path that was matched (or the link's host and path for an unregistered link). */
    public String getActivityName() {
        return path;
    }

    public String getClassName() {
        return className;
    }

    /** The explicit Intent to the target class with action, link, flags, extras and the subclass's values. */
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        intent.setAction(action);
        intent.setData(uri);
        intent.addFlags(flags);
        intent.putExtras(extras);
        Bundle bundle = new Bundle();
        writeToBundle(bundle);
        intent.putExtras(bundle);
        return intent;
    }

    /** Restores the station from the Intent that started its screen. */
    public void initFromIntent(Intent intent) {
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        }
        action = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            path = RouterUtils.getHostPath(data);
            try {
                setUriAndParams(data, Router.getFactory().create(data));
            } catch (Exception e) {
                uri = data;
            }
        }
        Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        bundle.setClassLoader(getClass().getClassLoader());
        extras = new Bundle(bundle);
        readFromBundle(bundle);
    }

    public void start(Context context) {
        dispatch(context, context, -1);
    }

    public void start(Fragment fragment) {
        dispatch(fragment, fragment.getActivity(), -1);
    }

    public void startForResult(Activity activity, int requestCode) {
        dispatch(activity, activity, requestCode);
    }

    /** The result comes back to the fragment's own onActivityResult. */
    public void startForResult(Fragment fragment, int requestCode) {
        dispatch(fragment, fragment.getActivity(), requestCode);
    }

    /** Runs after the Intent was started (or when there was nothing to start). */
    protected void afterStart(Object context, int requestCode) {
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Object from, Context context, int requestCode) {
        Interceptor2 interceptor = Router.getInterceptor();
        if (interceptor != null && interceptor.intercept(from, this, requestCode)) {
            return;
        }
        Intent intent = createIntent(context);
        // An Intent with neither a target nor an action opens nothing; afterStart still runs.
        if (intent.getComponent() != null || intent.getAction() != null) {
            if (from instanceof Fragment) {
                ((Fragment) from).startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        afterStart(from, requestCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        dest.writeString(path);
        dest.writeString(className);
        dest.writeString(uri == null ? null : uri.toString());
        dest.writeString(params == null ? null : params.toString());
        dest.writeString(action);
        dest.writeInt(flags);
        dest.writeBundle(extras);
        Bundle bundle = new Bundle();
        writeToBundle(bundle);
        dest.writeBundle(bundle);
    }

    public void readFromParcel(Parcel in) {
        path = in.readString();
        className = in.readString();
        String link = in.readString();
        uri = link == null ? null : Uri.parse(link);
        String json = in.readString();
        try {
            params = json == null ? null : new JsonParams(uri, new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        action = in.readString();
        flags = in.readInt();
        extras = in.readBundle(getClass().getClassLoader());
        readFromBundle(in.readBundle(getClass().getClassLoader()));
    }
}
