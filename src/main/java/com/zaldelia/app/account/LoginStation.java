/*
 * Holds the phone number passed to the login screen. setPhoneNumber sets it fluently,
 * writeToBundle stores it under "phone_number", and it is read back under that same key from
 * either a bundle or router params. Each override calls super first, so the base fields are
 * handled before this one.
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
 * 登录
 */
public class LoginStation extends BaseStation {
    private String phoneNumber;

    public LoginStation setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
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

        public LoginStation create(Parcel source) {
            LoginStation args = new LoginStation();
            args.readFromParcel(source);
            return args;
        }

        public LoginStation[] createArray(int size) {
            return new LoginStation[size];
        }
    };

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // The current value is passed as the default, so a bundle without "phone_number" keeps
        // what was set; for example, a number given through setPhoneNumber survives an empty
        // bundle.
        this.phoneNumber = bundle.getString("phone_number", this.phoneNumber);
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Params are read after super. A phone_number in the URI replaces an earlier value, and if
        // it is absent the value stays unchanged.
        this.phoneNumber = params.getString("phone_number", this.phoneNumber);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("phone_number", this.phoneNumber);
    }
}
