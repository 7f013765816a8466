/*
 * Carries four ints: three packed colours and a drawable resource id. Defaults are dark grey
 * buttons, a black title, a white background and no icon. It is Parcelable so it can travel in an
 * Intent or Bundle; the Parcel constructor reads the ints in the order writeToParcel writes them.
 */
package com.jalrario.trade.android.sdk.base;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

/**
 * Colours and back icon of the SDK pages' title bar, set once by the host app.
 */
public class TitleBarStyle implements Parcelable {
    /**
     * Colours are packed ARGB ints such as the Color constants, not colour resource ids.
     */
    private int buttonColor = Color.DKGRAY;
    private int titleTextColor = Color.BLACK;
    private int titleBarBackgroundColor = Color.WHITE;
    /**
     * A drawable resource id. TitleBarView shows an icon only when this is nonzero, and 0 is the
     * default.
     */
    @DrawableRes
    private int backButton;

    public TitleBarStyle() {
    }

    /**
     * Read order must match writeToParcel: button colour, title colour, background colour, back
     * icon.
     */
    protected TitleBarStyle(Parcel in) {
        buttonColor = in.readInt();
        titleTextColor = in.readInt();
        titleBarBackgroundColor = in.readInt();
        backButton = in.readInt();
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getTitleBarBackgroundColor() {
        return titleBarBackgroundColor;
    }

    public void setTitleBarBackgroundColor(int titleBarBackgroundColor) {
        this.titleBarBackgroundColor = titleBarBackgroundColor;
    }

    /** 0 when no back icon was set. */
    public int getBackButton() {
        return backButton;
    }

    public void setBackButton(@DrawableRes int backButton) {
        this.backButton = backButton;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four ints in a fixed order; adding a field means adding it at the same position here and
        // in the Parcel constructor.
        dest.writeInt(buttonColor);
        dest.writeInt(titleTextColor);
        dest.writeInt(titleBarBackgroundColor);
        dest.writeInt(backButton);
    }

    /**
     * Used by the Parcelable machinery to rebuild a style, or an array of styles, from a Parcel.
     */
    public static final Creator<TitleBarStyle> CREATOR = new Creator<TitleBarStyle>() {
        @Override
        public TitleBarStyle createFromParcel(Parcel source) {
            return new TitleBarStyle(source);
        }

        @Override
        public TitleBarStyle[] newArray(int size) {
            return new TitleBarStyle[size];
        }
    };
}
