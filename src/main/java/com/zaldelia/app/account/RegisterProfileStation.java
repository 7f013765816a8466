/*
 * Passes the phone number and verification code on to the registration profile screen.
 * writeToBundle saves the two strings under "phone_number" and "verify_code", readFromBundle
 * restores them, and setUriAndParams can also fill them from router params. Every override runs
 * the base class first and then handles its own fields.
 */
package com.zaldelia.app.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

public class RegisterProfileStation extends BaseStation {
    private String phoneNumber;
    private String verifyCode;

    public RegisterProfileStation setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public RegisterProfileStation setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    public String getVerifyCode() {
        return verifyCode;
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

        public RegisterProfileStation create(Parcel source) {
            RegisterProfileStation args = new RegisterProfileStation();
            args.readFromParcel(source);
            return args;
        }

        public RegisterProfileStation[] createArray(int size) {
            return new RegisterProfileStation[size];
        }
    };

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // The current field is the default for each read, so values set through the setters
        // survive when the bundle lacks a key. If both keys are absent, nothing changes.
        this.phoneNumber = bundle.getString("phone_number", this.phoneNumber);
        this.verifyCode = bundle.getString("verify_code", this.verifyCode);
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Params are applied on top of whatever the fields already hold, so a URI can supply just
        // one of the two values.
        this.phoneNumber = params.getString("phone_number", this.phoneNumber);
        this.verifyCode = params.getString("verify_code", this.verifyCode);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("phone_number", this.phoneNumber);
        bundle.putString("verify_code", this.verifyCode);
    }
}
