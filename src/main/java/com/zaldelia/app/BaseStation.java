package com.zaldelia.app;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.xiaoenai.router.Station;
import com.xiaoenai.router.params.Params;

public class BaseStation extends Station {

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

    @Override
    public Station setFlags(int flagCode) {
        return setExitAnim(flagCode);
    }

    @Override
    public Station addFlags(int enterAnim) {
        return setEnterAnim(enterAnim);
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
        super.addFlags(anim);
        return this;
    }

    public BaseStation setExitAnim(int anim) {
        super.setFlags(anim);
        return this;
    }


}
