package com.ali.auth.third.core.model;

/**
 * Stand-in for Ali auth's Session (not served): the signed-in Taobao user. The stand-in sign-in
 * (AlibcLogin) sets its nick and open id; the others stay null.
 */
public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
}
