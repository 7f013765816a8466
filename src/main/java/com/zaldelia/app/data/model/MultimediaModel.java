/*
 * Describes one media item by url, width and height, filled by fastjson through the named keys and
 * passed between components as a Parcelable. The Parcel constructor reads back exactly what
 * writeToParcel writes, in the same url, width, height order.
 */
package com.zaldelia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An image or video: its url and size in pixels.
 */
public class MultimediaModel implements Parcelable {
    @JSONField(name = "url")
    private String url;
    /**
     * Sizes missing from the JSON stay 0, so an aspect ratio computed as width / height needs a
     * nonzero height.
     */
    @JSONField(name = "width")
    private int width;
    @JSONField(name = "height")
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go in a fixed order with no tags, so a new field has to be written and read at
        // the same position on both sides.
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Kept because the Parcel constructor would otherwise remove Java's implicit no-arg
     * constructor.
     */
    public MultimediaModel() {
    }

    protected MultimediaModel(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android rebuilds the object from a Parcel only through a public static field named exactly
     * CREATOR.
     */
    public static final Parcelable.Creator<MultimediaModel> CREATOR = new Parcelable.Creator<MultimediaModel>() {
        @Override
        public MultimediaModel createFromParcel(Parcel source) {
            return new MultimediaModel(source);
        }

        @Override
        public MultimediaModel[] newArray(int size) {
            return new MultimediaModel[size];
        }
    };
}
