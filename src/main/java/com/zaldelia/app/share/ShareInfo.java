/*
 * Holds what is shared and how the sheet is laid out, and travels between components as a
 * Parcelable. Every String setter turns null or empty input into "", so the string getters never
 * return null, while the platform list and column count are stored as given. writeToParcel and the
 * Creator must keep the same field order, because parcel values are read back by position.
 */
package com.zaldelia.app.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 分享的内容
 */
public final class ShareInfo implements Parcelable {

    public void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(text);
        dest.writeString(logo);
        dest.writeString(thumbnail);
        dest.writeString(description);
        // The length is written ahead of writeStringArray's own data so the reader can size the
        // array it passes to readStringArray.
        dest.writeInt(platforms.length);
        dest.writeStringArray(platforms);
        dest.writeInt(columnCount);
        dest.writeString(platform);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        // Reads fields in writeToParcel's order through the normal setters, so null strings from
        // the parcel come back as "". message is not parcelled and stays "" after a round trip.
        public ShareInfo readFromParcel(Parcel source) {
            ShareInfo instance = new ShareInfo();
            instance.setTitle(source.readString());
            instance.setUrl(source.readString());
            instance.setImageUrl(source.readString());
            instance.setText(source.readString());
            instance.setLogo(source.readString());
            instance.setThumbnail(source.readString());
            instance.setDescription(source.readString());
            int len = source.readInt();
            // readStringArray needs an array of the written length, also when it is empty
            String[] array = new String[0];
            if (len > 0) {
                array = new String[len];
            }
            source.readStringArray(array);
            instance.setPlatforms(array);
            instance.setColumnCount(source.readInt());
            instance.setPlatform(source.readString());
            return instance;
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        this.title = title;
    }

    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        this.url = url;
    }

    private String imageUrl = "";

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        }
        this.imageUrl = imageUrl;
    }

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        this.text = text;
    }

    private String logo = "";

    public void setLogo(String logo) {
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
        this.logo = logo;
    }

    private String thumbnail = "";

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        if (TextUtils.isEmpty(thumbnail)) {
            thumbnail = "";
        }
        this.thumbnail = thumbnail;
    }

    private String platform = "";

    public String getPlatform() {
        return platform;
    }

    /**
     * Normally holds one of the codes PlatformFactory switches on; ShareController overwrites it
     * on each sheet action.
     */
    public void setPlatform(String platform) {
        if (TextUtils.isEmpty(platform)) {
            platform = "";
        }
        this.platform = platform;
    }

    /**
     * Stored and parcelled as given, with no range check; the value is 4 unless set.
     */
    private int columnCount = 4;

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Starts as a reference to the shared ShareDefaults.DEFAULT_CHANNELS array, and getPlatforms
     * returns that same array. Changing its elements therefore changes the default for every
     * ShareInfo that still uses it.
     */
    private String[] platforms = ShareDefaults.DEFAULT_CHANNELS;

    public String[] getPlatforms() {
        return platforms;
    }

    /**
     * Stored as given without a null check; writeToParcel reads its length, so it must be non-null
     * by the time the info is parcelled.
     */
    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }

    private String description = "";

    public String getDescription() {
        return description;
    }

    /**
     * 留作扩展字段
     */
    private String message = "";

    public String getMessage() {
        return message;
    }

}
