/*
 * A category id and title, read from JSON by fastjson and passed between components as a
 * Parcelable.
 */
package com.zaldelia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A scene of get_scene_list: a tab of the discovery page.
 */
public class HomeCategory implements Parcelable {
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "title")
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
        // The write order is the contract: id then title. The Parcel constructor reads in the same
        // order, and swapping either side would misread the data.
        dest.writeInt(this.id);
        dest.writeString(this.title);
    }

    /**
     * Kept because the Parcel constructor would otherwise remove Java's implicit no-arg
     * constructor.
     */
    public HomeCategory() {
    }

    protected HomeCategory(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<HomeCategory> CREATOR = new Parcelable.Creator<HomeCategory>() {
        @Override
        public HomeCategory createFromParcel(Parcel source) {
            return new HomeCategory(source);
        }

        @Override
        public HomeCategory[] newArray(int size) {
            // Only allocates the array; its entries start as null.
            return new HomeCategory[size];
        }
    };
}
