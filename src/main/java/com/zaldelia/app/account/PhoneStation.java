/*
 * Carries an optional hint text for the phone number entry screen. The hint is kept in loginHint
 * and exchanged with bundles and router params under the key "login_hint". setTip stores it and
 * returns this for chaining, and getTips returns it.
 */
package com.zaldelia.app.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

/**
 * 输入手机号
 */
public class PhoneStation extends BaseStation {
    private String loginHint;

    public PhoneStation setTip(String loginHint) {
        this.loginHint = loginHint;
        return this;
    }

    public String getTips() {
        return loginHint;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public PhoneStation create(Parcel source) {
            PhoneStation args = new PhoneStation();
            args.readFromParcel(source);
            return args;
        }

        public PhoneStation[] createArray(int size) {
            return new PhoneStation[size];
        }
    };

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // The current hint is the default, so restoring from a bundle without "login_hint" keeps a
        // hint that was set earlier.
        this.loginHint = bundle.getString("login_hint", this.loginHint);
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // A hint in the router params replaces any earlier one. If the key is absent, the field
        // keeps its value, which stays null if it was never set.
        this.loginHint = params.getString("login_hint", this.loginHint);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("login_hint", this.loginHint);
    }
}
