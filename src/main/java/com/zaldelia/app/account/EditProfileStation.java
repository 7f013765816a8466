/*
 * Carries a Parcelable person between screens as routing arguments. setPerson stores it and
 * returns this for chaining, and writeToBundle saves it under "person_model". readFromBundle
 * restores it from that same key after the base class has run. The CREATOR rebuilds an instance
 * from a Parcel through the inherited readFromParcel.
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
 * 编辑profile
 */

public class EditProfileStation extends BaseStation {
    private Parcelable person;

    public EditProfileStation setPerson(Parcelable person) {
        this.person = person;
        return this;
    }

    public Parcelable getPerson() {
        return person;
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

        public EditProfileStation create(Parcel source) {
            EditProfileStation args = new EditProfileStation();
            args.readFromParcel(source);
            return args;
        }

        public EditProfileStation[] createArray(int size) {
            return new EditProfileStation[size];
        }
    };

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // No default is passed here, so a bundle without "person_model" sets person to null rather
        // than keeping the earlier value.
        this.person = bundle.getParcelable("person_model");
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        // Only the base handling runs, so person never comes from URI params, only from setPerson
        // or a bundle.
        super.setUriAndParams(uri, params);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putParcelable("person_model", this.person);
    }
}
