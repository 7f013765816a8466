/*
 * Holds one account as fastjson maps it. Each field carries the JSON key it is read from and
 * written to, and the plain getters and setters are how fastjson and the app fill and read it.
 * Token fields (access token, sign secret, user token) sit beside profile fields such as the name,
 * avatar, sex, following count and talent flag.
 */
package com.zaldelia.app.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldelia.app.data.model.MultimediaModel;

/**
 * The signed-in user or the device's visitor, as the server gives it and as AccountManager stores it.
 */
public class Account {
    /**
     * The JSONField names fix the wire keys, so a Java field can be renamed without changing what
     * is parsed or stored.
     */
    @JSONField(name = "access_token")
    private String accessToken;
    @JSONField(name = "sign_secret")
    private String signSecret;
    @JSONField(name = "user_token")
    private String userToken;
    /**
     * Empty for a visitor (the account regist_device gives).
     */
    @JSONField(name = "phone")
    private String phone;
    @JSONField(name = "email")
    private String email;
    @JSONField(name = "last_login_ip")
    private String lastLoginIp;
    @JSONField(name = "username")
    private String username;
    /**
     * A nested object parsed as a MultimediaModel, giving a url and a pixel size.
     */
    @JSONField(name = "avatar")
    private MultimediaModel avatar;
    /**
     * Plain int code whose values are not defined here; a key missing from the JSON leaves it at
     * 0, as with every int field in this class.
     */
    @JSONField(name = "sex")
    private int sex;
    @JSONField(name = "following_count")
    private int followingCount;
    /**
     * 1 for a talent.
     */
    @JSONField(name = "is_talenter")
    private int isTalenter;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSignSecret() {
        return signSecret;
    }

    public void setSignSecret(String signSecret) {
        this.signSecret = signSecret;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public MultimediaModel getAvatar() {
        return avatar;
    }

    public void setAvatar(MultimediaModel avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    /**
     * Returns the raw int; no boolean helper is provided here.
     */
    public int getIsTalenter() {
        return isTalenter;
    }

    public void setIsTalenter(int isTalenter) {
        this.isTalenter = isTalenter;
    }
}
