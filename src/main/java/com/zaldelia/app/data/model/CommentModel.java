/*
 * Maps one comment and its author as fastjson reads it: the author's token, name, avatar, sex and
 * talent flag sit beside the text and the display time. reply nests another CommentModel, so a
 * reply chain is parsed recursively to whatever depth the JSON has.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A comment of a video.
 */
public class CommentModel {
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "user_token")
    private String userToken;
    @JSONField(name = "username")
    private String username;
    @JSONField(name = "avatar")
    private MultimediaModel avatar;
    /**
     * Kept as the raw int from the JSON; the boolean method at the end turns it into yes or no.
     */
    @JSONField(name = "is_talenter")
    private int isTalenter;
    @JSONField(name = "sex")
    private int sex;
    @JSONField(name = "content")
    private String content;
    /**
     * Display text of the time.
     */
    @JSONField(name = "time")
    private String time;
    /**
     * The comment this one replies to, or null.
     */
    @JSONField(name = "reply")
    private CommentModel reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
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

    public int getIsTalenter() {
        return isTalenter;
    }

    public void setIsTalenter(int isTalenter) {
        this.isTalenter = isTalenter;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public CommentModel getReply() {
        return reply;
    }

    public void setReply(CommentModel reply) {
        this.reply = reply;
    }

    /**
     * True only when isTalenter is 1.
     */
    public boolean isTalenter() {
        // Any value other than 1 reads as false, so 0, 2 and -1 all give false.
        return 1 == isTalenter;
    }
}
