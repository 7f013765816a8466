/*
 * Carries the phone number and an integer verify type to the verification code screen. Both go
 * through bundles and router params under "phone_number" and "verify_type". writeToBundle stores
 * them, and readFromBundle or setUriAndParams restores them after the base class runs. setPhone
 * and setVerifyType return this for chaining.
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
 * 输入验证码
 */
public class VerifyCodeStation extends BaseStation {
    private String phoneNumber;
    /**
     * This is 0 until set, and that 0 is what gets written and read back if no caller sets it.
     */
    private int verifyType;

    public VerifyCodeStation setPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public VerifyCodeStation setVerifyType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }

    public int getVerifyType() {
        return verifyType;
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

        public VerifyCodeStation create(Parcel source) {
            VerifyCodeStation args = new VerifyCodeStation();
            args.readFromParcel(source);
            return args;
        }

        public VerifyCodeStation[] createArray(int size) {
            return new VerifyCodeStation[size];
        }
    };

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        this.phoneNumber = bundle.getString("phone_number", this.phoneNumber);
        // getInt uses the current type as its default, so a bundle without "verify_type" keeps the
        // existing value rather than resetting it to 0.
        this.verifyType = bundle.getInt("verify_type", this.verifyType);
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        this.phoneNumber = params.getString("phone_number", this.phoneNumber);
        // A verify_type in the router params replaces the current value; without it, the type is
        // unchanged.
        this.verifyType = params.getInt("verify_type", this.verifyType);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("phone_number", this.phoneNumber);
        bundle.putInt("verify_type", this.verifyType);
    }
}
