/*
 * Mutable settings object for a web view, holding its title and subtitle, one URL or several,
 * parameters, headers, user agent, token, timeout and display options. Each value is stored
 * exactly as it is passed in, with no copy or validation. Closeable starts as true and type starts
 * as web, while every other field starts as null, false or 0. Only the type getter changes what it
 * returns.
 */
package com.jalrario.trade.android.sdk.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class WebViewConfig {

    /**
     * Title for the view.
     */
    private String title;
    /**
     * Timeout.
     */
    private int timeout;
    /**
     * Url for the view.
     */
    private String url;
    /**
     * Params for the view .
     */
    private Map<String, ConfigItem> params;
    /**
     * Multi urls.
     */
    private String[] urls;
    /**
     * Headers for the view.
     */
    private List<Map<String, String>> headers;
    /**
     * True to make the view closeable.
     */
    private boolean closeable = true;
    /**
     * True to make the view cached.
     */
    private boolean cacheEnabled = false;
    /**
     * Html type, "web" when empty.
     */
    private String type = "web";
    /**
     * User-Agent
     */
    private String userAgent;
    /**
     * Authentication
     */
    private String token;
    /**
     * Show footer
     */
    private String footer;
    /**
     * Sub title.
     */
    private String subtitle;
    private String productDetailUrl;
    private String style;
    private String titleBar;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returned as stored, 0 until set; no unit is applied here.
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, ConfigItem> getParams() {
        return params;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show through
     * getParams.
     */
    public void setParams(Map<String, ConfigItem> params) {
        this.params = params;
    }

    /**
     * The array is kept by reference, not copied.
     */
    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public String[] getUrls() {
        return urls;
    }

    public List<Map<String, String>> getHeaders() {
        return headers;
    }

    /**
     * The headers are a list of separate maps rather than one merged map, and the list is stored
     * as given.
     */
    public void setHeaders(List<Map<String, String>> headers) {
        this.headers = headers;
    }

    public boolean isCloseable() {
        return closeable;
    }

    /**
     * Closeable is true by default, so this matters only when it is called with false.
     */
    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * A null or empty type reads back as web, so after setType("") or setType(null) getType
     * returns web while the field keeps the value that was set.
     */
    public String getType() {
        return TextUtils.isEmpty(type) ? "web" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String ua) {
        this.userAgent = ua;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getProductDetailUrl() {
        return productDetailUrl;
    }

    public void setProductDetailUrl(String productDetailUrl) {
        this.productDetailUrl = productDetailUrl;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(String titleBar) {
        this.titleBar = titleBar;
    }
}
