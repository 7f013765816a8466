/*
 * Carries the arguments for opening the fans/follow screen: a user token and the tab to show
 * first. The values can be set with chained setters, read from a Bundle or from a routed URI's
 * params, and written back to a Bundle. CREATOR rebuilds a station from a Parcel.
 */
package com.zaldelia.app.usercenter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

public class FansFollowStation extends BaseStation {

    private String userToken;
    private int tabIndex = 0;

    public FansFollowStation setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public String getUserToken() {
        return userToken;
    }

    public FansFollowStation setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    @CallSuper
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // Keys absent from the bundle keep the current field values, so defaults survive. These
        // keys must match those written in writeToBundle.
        userToken = bundle.getString("user_token", userToken);
        tabIndex = bundle.getInt("tab_index", tabIndex);
    }

    @Override
    @CallSuper
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Same fallback rule for routed params: a missing key leaves the field unchanged.
        userToken = params.getString("user_token", userToken);
        tabIndex = params.getInt("tab_index", tabIndex);
    }

    @Override
    @CallSuper
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("user_token", userToken);
        bundle.putInt("tab_index", tabIndex);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newStationArray(size);
        }

        // Builds an empty station and lets the base class fill it from the parcel.
        public FansFollowStation fromParcel(Parcel in) {
            FansFollowStation station = new FansFollowStation();
            station.readFromParcel(in);
            return station;
        }

        public FansFollowStation[] newStationArray(int size) {
            return new FansFollowStation[size];
        }
    };
}
