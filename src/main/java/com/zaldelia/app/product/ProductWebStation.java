/*
 * A router station that carries a Parcelable product between screens. setProduct stores it,
 * writeToBundle saves it under product_model after the superclass's fields, and readFromBundle
 * reads it back under the same key. CREATOR rebuilds a station from a Parcel by creating an empty
 * instance and calling readFromParcel.
 */
package com.zaldelia.app.product;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

public class ProductWebStation extends com.zaldelia.app.BaseStation {

    /**
     * createFromParcel and newArray delegate to the typed helpers, because this raw Creator
     * returns Object and Object arrays.
     */
    public static final Creator CREATOR = new Creator() {
        public ProductWebStation fromParcel(Parcel in) {
            ProductWebStation station = new ProductWebStation();
            station.readFromParcel(in);
            return station;
        }

        public ProductWebStation[] newProductWebStationArray(int size) {
            return new ProductWebStation[size];
        }

        public Object createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        public Object[] newArray(int size) {
            return newProductWebStationArray(size);
        }
    };
    private Parcelable product;

    public ProductWebStation setProduct(Parcelable product) {
        this.product = product;
        return this;
    }

    public Parcelable getProduct() {
        return product;
    }

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // The key must match the one in writeToBundle. A bundle without it leaves product null.
        product = bundle.getParcelable("product_model");
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        // Only delegates; the product field is not set on this path.
        super.setUriAndParams(uri, params);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putParcelable("product_model", product);
    }
}
