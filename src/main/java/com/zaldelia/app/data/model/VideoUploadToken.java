/*
 * Carries the values parsed from JSON that an upload needs: a bucket name, an upload URL, a token
 * string, a URI prefix and a deadline. It only stores and returns them; nothing here checks the
 * deadline or joins the prefix to a path.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoUploadToken {

    @JSONField(name = "bucket")
    private String bucket;
    /**
     * A long, so values past the int range are held without overflow.
     */
    @JSONField(name = "deadline")
    private long deadline;
    @JSONField(name = "upload_url")
    private String uploadUrl;
    @JSONField(name = "uptoken")
    private String uptoken;
    @JSONField(name = "uri_prefix")
    private String uriPrefix;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUptoken() {
        return uptoken;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }
}
