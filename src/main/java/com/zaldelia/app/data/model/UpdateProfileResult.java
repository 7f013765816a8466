/*
 * Holds the profile-update reply that fastjson fills (avatar, name, sex and a message). It is
 * Parcelable so it can travel between Android components. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR is what Android uses to rebuild the object.
 */
package com.zaldelia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of update_profile; handed back to the profile page in an Intent.
 */
public class UpdateProfileResult implements Parcelable {
    @JSONField(name = "avatar")
    private MultimediaModel avatarInfo;
    @JSONField(name = "username")
    private String username;
    /**
     * Stored as the raw int from the reply; no codes are defined here.
     */
    @JSONField(name = "sex")
    private int sex;
    /**
     * Text shown to the user after the update.
     */
    @JSONField(name = "message")
    private String message;

    public MultimediaModel getAvatarInfo() {
        return avatarInfo;
    }

    public void setAvatarInfo(MultimediaModel avatarInfo) {
        this.avatarInfo = avatarInfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order avatarInfo, username, sex, message, which the Parcel constructor
        // reads back one for one. A null avatar is written as a null marker and read back as null.
        dest.writeParcelable(this.avatarInfo, flags);
        dest.writeString(this.username);
        dest.writeInt(this.sex);
        dest.writeString(this.message);
    }

    public UpdateProfileResult() {
    }

    protected UpdateProfileResult(Parcel in) {
        // The MultimediaModel class loader is passed so the Parcel can locate that app class when
        // unparceling.
        this.avatarInfo = in.readParcelable(MultimediaModel.class.getClassLoader());
        this.username = in.readString();
        this.sex = in.readInt();
        this.message = in.readString();
    }

    /**
     * Android finds this public static field by name when rebuilding the object or an array of it
     * from a Parcel.
     */
    public static final Parcelable.Creator<UpdateProfileResult> CREATOR = new Parcelable.Creator<UpdateProfileResult>() {
        @Override
        public UpdateProfileResult createFromParcel(Parcel source) {
            return new UpdateProfileResult(source);
        }

        @Override
        public UpdateProfileResult[] newArray(int size) {
            return new UpdateProfileResult[size];
        }
    };
}
