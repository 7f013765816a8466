/*
 * Router station that carries a "from" tag and optional enter and exit animations. The tag moves
 * through every path shown under the key "from": it is read from a Bundle or URI params and
 * written to a Bundle, and it keeps its prior value when the key is absent. CREATOR rebuilds
 * instances from a Parcel through readFromParcel. The animation ids are not written to the bundle,
 * so they take effect only on the instance that starts the screen.
 */
package com.zaldelia.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import com.xiaoenai.router.Station;
import com.xiaoenai.router.params.Params;

public class BaseStation extends Station {

    /**
     * Always builds a plain BaseStation, so a subclass unparcelled through this creator comes back
     * as BaseStation unless it declares its own CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public BaseStation fromParcel(Parcel source) {
            BaseStation station = new BaseStation();
            station.readFromParcel(source);
            return station;
        }

        public BaseStation[] createArray(int size) {
            return new BaseStation[size];
        }

    };

    private String from;
    /**
     * Zero means unset; afterStart skips the transition only when both ids are zero, and if only
     * one is set the other side passes zero, which means no animation for that side.
     */
    private int enterAnim;
    private int exitAnim;

    @Override
    public Station setFlags(int flagCode) {
        return super.setFlags(flagCode);
    }

    @Override
    public Station addFlags(int flagCode) {
        return super.addFlags(flagCode);
    }


    public BaseStation setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getFrom() {
        return from;
    }

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        this.from = bundle.getString("from", this.from);
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri mUri, Params params) {
        super.setUriAndParams(mUri, params);
        this.from = params.getString("from", this.from);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("from", from);
    }


    public BaseStation setEnterAnim(int anim) {
        this.enterAnim = anim;
        return this;
    }

    public BaseStation setExitAnim(int anim) {
        this.exitAnim = anim;
        return this;
    }

    /** Applies the enter and exit animations, when set, to the activity that started the screen. */
    @Override
    protected void afterStart(Object context, int requestCode) {
        super.afterStart(context, requestCode);
        Activity activity = context instanceof Fragment ? ((Fragment) context).getActivity()
                : context instanceof Activity ? (Activity) context : null;
        if (activity != null && (enterAnim != 0 || exitAnim != 0)) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }


}
