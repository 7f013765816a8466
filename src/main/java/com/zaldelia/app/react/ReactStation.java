/*
 * Holds the routing data for opening a React screen: a title, a flag for showing the native header
 * bar, and a Bundle of props passed on to the React app. The values come either from a Uri with
 * router Params or from a Bundle. writeToBundle stores them under the same three keys that
 * readFromBundle reads back, on top of whatever the base class carries. A Parcelable CREATOR
 * rebuilds an instance from a Parcel through the base class's readFromParcel.
 */
package com.zaldelia.app.react;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

/**
 * @Definition: RN路由器类
 */
public class ReactStation extends BaseStation {

    private String title;

    private Bundle props;
    /**
     * Defaults to false, so the native header stays hidden unless a Bundle or Params value turns
     * it on.
     */
    private boolean hasNativeBar = false;//是否加载原生的 头部


    public ReactStation setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasNativeBar() {
        return hasNativeBar;
    }

    public ReactStation setProps(Bundle props){
        this.props = props;
        return this;
    }

    public Bundle getProps(){
        return props;
    }

    @Override
    @CallSuper
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // The current field values serve as defaults, so a missing key leaves the title and flag
        // unchanged. Props has no default and becomes null when the "props" key is absent.
        this.title = bundle.getString("title", title);
        this.hasNativeBar = bundle.getBoolean("has_native_bar", hasNativeBar);
        this.props = bundle.getBundle("props");
    }

    @Override
    @CallSuper
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Only the title and header flag come from router Params. Props is left as it was, so a
        // station opened from a Uri has null props unless setProps is called.
        this.title = params.getString("title", title);
        this.hasNativeBar = params.getBoolean("has_native_bar", hasNativeBar);
    }

    @Override
    @CallSuper
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        // These keys must stay identical to the ones read in readFromBundle.
        bundle.putString("title", this.title);
        bundle.putBoolean("has_native_bar", hasNativeBar);
        bundle.putBundle("props", this.props);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public ReactStation createFromParcel(Parcel source) {
            return createStation(source);
        }

        @Override
        public ReactStation[] newArray(int size) {
            return createArray(size);
        }

        // Starts from a default instance and lets the base class fill it from the Parcel.
        public ReactStation createStation(Parcel parcel) {
            ReactStation reactStation = new ReactStation();
            reactStation.readFromParcel(parcel);
            return reactStation;
        }

        public ReactStation[] createArray(int size) {
            return new ReactStation[size];
        }
    };

}
