/*
 * Plain data object for one configurable entry. The URL, title, label and the visible and enabled
 * flags are fixed at construction. Position, icon and needLogin start at 0, null and false and
 * change only through their setters.
 */
package com.jalrario.trade.android.sdk.model;

public class ConfigItem {

    /**
     * Label for params
     */
    private String label;
    /**
     * True if visible.
     */
    private boolean visible;
    /**
     * True if enabled.
     */
    private boolean enabled;
    private String url;
    private String title;
    /**
     * Parameter's position.
     */
    private int position;
    private String icon;
    private boolean needLogin;

    /**
     * The first argument is stored as the url; there is no separate value field.
     */
    public ConfigItem(String value, String title, String label, boolean visible, boolean enabled) {
        this.url = value;
        this.title = title;
        this.label = label;
        this.visible = visible;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the flag from setNeedLogin, which is false until set.
     */
    public boolean needLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
