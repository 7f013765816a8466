/*
 * Holds the settings for an image crop screen: source image path, output path, output width and
 * height, and whether cropping is needed. Values come in from router params through
 * setUriAndParams or from a Bundle through readFromBundle. writeToBundle stores them under the
 * same five keys, so a Bundle round trip restores them. Each reader keeps the field's current
 * value when a key is absent, so values set through the chained setters survive. CREATOR rebuilds
 * an instance from a Parcel by creating an empty object and letting readFromParcel fill it.
 */
package com.zaldelia.app.crop;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

public class CropImageStation extends BaseStation {
    /**
     * Raw Creator whose createFromParcel and newArray hand off to the typed helpers below, so the
     * objects produced are CropImageStation instances returned as Object.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            return newStationArray(size);
        }

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel source) {
            return parseStation(source);
        }

        public CropImageStation parseStation(Parcel parcel) {
            // Starts from field defaults (null paths, zero sizes, false flag) before the inherited
            // readFromParcel runs.
            CropImageStation cropImageStation = new CropImageStation();
            cropImageStation.readFromParcel(parcel);
            return cropImageStation;
        }

        public CropImageStation[] newStationArray(int size) {
            return new CropImageStation[size];
        }
    };
    private String imagePath;
    private boolean needCrop;
    private String outputPath;
    private int outHeight;
    private int outWidth;

    /**
     * Setters return this so calls chain, e.g. new
     * CropImageStation().setImagePath(p).setOutWidth(300).setOutHeight(300).
     */
    public CropImageStation setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public CropImageStation setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public String getOutputPath() {
        return this.outputPath;
    }

    public CropImageStation setOutWidth(int outWidth) {
        this.outWidth = outWidth;
        return this;
    }

    public int getOutWidth() {
        return this.outWidth;
    }

    public CropImageStation setOutHeight(int outHeight) {
        this.outHeight = outHeight;
        return this;
    }

    public int getOutHeight() {
        return this.outHeight;
    }

    public CropImageStation setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    public boolean isNeedCrop() {
        return this.needCrop;
    }

    @Override // com.zaldelia.app.BaseStation
    @CallSuper
    public void readFromBundle(Bundle bundle) {
        // Base state is restored first; @CallSuper obliges any subclass override to call this
        // method too.
        super.readFromBundle(bundle);
        // The default argument is the current value, so a missing key changes nothing: with
        // outWidth already 300 and no "out_width" entry, outWidth stays 300.
        this.imagePath = bundle.getString("image_path", this.imagePath);
        this.outputPath = bundle.getString("output_path", this.outputPath);
        this.outWidth = bundle.getInt("out_width", this.outWidth);
        this.outHeight = bundle.getInt("out_height", this.outHeight);
        this.needCrop = bundle.getBoolean("need_crop", this.needCrop);
    }

    @Override // com.zaldelia.app.BaseStation
    @CallSuper
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Uses the same keys as the Bundle path, so router params and saved bundles fill the
        // fields the same way.
        this.imagePath = params.getString("image_path", this.imagePath);
        this.outputPath = params.getString("output_path", this.outputPath);
        this.outWidth = params.getInt("out_width", this.outWidth);
        this.outHeight = params.getInt("out_height", this.outHeight);
        this.needCrop = params.getBoolean("need_crop", this.needCrop);
    }

    @Override // com.zaldelia.app.BaseStation
    @CallSuper
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        // Each key must match the one read in readFromBundle; renaming one side alone loses that
        // value on restore.
        bundle.putString("image_path", this.imagePath);
        bundle.putString("output_path", this.outputPath);
        bundle.putInt("out_width", this.outWidth);
        bundle.putInt("out_height", this.outHeight);
        bundle.putBoolean("need_crop", this.needCrop);
    }
}
