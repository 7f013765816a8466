/*
 * Coupon title that fastjson fills from the title key and that Parcelable carries between
 * components, for example inside an Intent.
 */
package com.zaldelia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The coupon of a video's product.
 */
public class CouponInfo implements Parcelable {
    @JSONField(name = "title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single field; the Parcel constructor reads it back.
        dest.writeString(this.title);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor.
     */
    public CouponInfo() {
    }

    protected CouponInfo(Parcel in) {
        this.title = in.readString();
    }

    /**
     * Android rebuilds parcels through a public static field named exactly CREATOR.
     */
    public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
