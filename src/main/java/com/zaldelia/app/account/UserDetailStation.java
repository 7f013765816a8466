/*
 * Carries a user token and a Parcelable person model to the account detail screen. The token
 * travels under "user_token" through both bundles and router params. The person model goes only
 * through bundles, under "personModel", so a URI alone can set the token but not the model. Each
 * override runs super before handling its own fields.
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
 * 账号详情
 */
public class UserDetailStation extends BaseStation {
    private String userToken;
    private Parcelable personModel;

    public UserDetailStation setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public String getUserToken() {
        return userToken;
    }

    public UserDetailStation setPerson(Parcelable userModel) {
        this.personModel = userModel;
        return this;
    }

    public Parcelable getPersonModel() {
        return personModel;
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

        public UserDetailStation create(Parcel source) {
            UserDetailStation args = new UserDetailStation();
            args.readFromParcel(source);
            return args;
        }

        public UserDetailStation[] createArray(int size) {
            return new UserDetailStation[size];
        }
    };

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // The token falls back to its current value when the key is missing. The model read below
        // has no default and becomes null if "personModel" is absent.
        this.userToken = bundle.getString("user_token", this.userToken);
        this.personModel = bundle.getParcelable("personModel");
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Only the token is taken from params; personModel keeps whatever setPerson or a bundle
        // gave it.
        this.userToken = params.getString("user_token", this.userToken);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("user_token", this.userToken);
        bundle.putParcelable("personModel", this.personModel);
    }
}
