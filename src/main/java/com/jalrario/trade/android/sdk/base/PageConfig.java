/*
 * Keeps a page's display settings as plain fields and carries them across components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * The back button's text and icon are not stored as fields; they are read from the titleBar JSON
 * on each call. Static helpers judge whether a text or icon string is worth showing.
 */
package com.jalrario.trade.android.sdk.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * How one SDK page is shown: title, the config items whose menu buttons it gets (toolbar links),
 * pull to refresh, and the back button. The configured title bar is JSON text; its "back_text" and
 * "back_icon" (an image URI) give the back button.
 */
public class PageConfig implements Parcelable {
    private String title;
    private String style;
    /**
     * Raw JSON text, parsed again on every back-button lookup and never cached.
     */
    private String titleBar;
    /**
     * Filled through setToolbars; stays null when that is never called.
     */
    private String[] links;
    private boolean disableRefresh;

    public PageConfig() {
    }

    /**
     * The order must match writeToParcel: title, style, titleBar, links, refresh flag. Moving one
     * read shifts every field after it.
     */
    protected PageConfig(Parcel in) {
        title = in.readString();
        style = in.readString();
        titleBar = in.readString();
        links = in.createStringArray();
        // The boolean travels as one byte, 1 for true and 0 for false.
        disableRefresh = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitleBar(String titleBar) {
        this.titleBar = titleBar;
    }

    /** The toolbar: keys of the configured items, one menu button each. */
    public void setToolbars(String[] toolbars) {
        this.links = toolbars;
    }

    public String[] getLinks() {
        return links;
    }

    public void setDisableRefresh(boolean disableRefresh) {
        this.disableRefresh = disableRefresh;
    }

    public boolean isRefreshDisabled() {
        return disableRefresh;
    }

    public String getBackButtonText() {
        return titleBarValue("back_text");
    }

    public String getBackButtonIcon() {
        return titleBarValue("back_icon");
    }

    /**
     * Gives null for a null or empty titleBar, for text that does not parse as a JSON object, and
     * for a missing key. For example, {"back_text":"Return"} gives "Return" for back_text and null
     * for back_icon.
     */
    private String titleBarValue(String key) {
        if (TextUtils.isEmpty(titleBar)) {
            return null;
        }
        try {
            return new JSONObject(titleBar).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isValidText(String text) {
        // Null and "" fail the first check; "  " passes it but trims to "", so it fails too.
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    public static boolean isValidIcon(String icon) {
        // An icon uses the same rule as text; the string is not checked as a URI.
        return isValidText(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(style);
        dest.writeString(titleBar);
        dest.writeStringArray(links);
        dest.writeByte(disableRefresh ? (byte) 1 : (byte) 0);
    }

    public static final Creator<PageConfig> CREATOR = new Creator<PageConfig>() {
        @Override
        public PageConfig createFromParcel(Parcel source) {
            return new PageConfig(source);
        }

        @Override
        public PageConfig[] newArray(int size) {
            return new PageConfig[size];
        }
    };

    @Override
    public String toString() {
        // Arrays.toString prints the link keys themselves, or "null" when links is unset.
        return "PageConfig{title=" + title + ", style=" + style + ", titleBar=" + titleBar
            + ", links=" + Arrays.toString(links) + ", disableRefresh=" + disableRefresh + "}";
    }
}
