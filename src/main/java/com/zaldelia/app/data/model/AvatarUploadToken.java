/*
 * Carries the four values of the upload-token reply through fastjson names: the bucket, the policy
 * and signature strings, and a uri prefix.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of get_avatar_upload_token: what the image upload form needs.
 */
public class AvatarUploadToken {
    @JSONField(name = "bucket")
    private String bucket;
    /**
     * policy and signature are opaque strings, kept as received; nothing here checks or decodes
     * them.
     */
    @JSONField(name = "policy")
    private String policy;
    @JSONField(name = "signature")
    private String signature;
    @JSONField(name = "uri_prefix")
    private String uriPrefix;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }
}
