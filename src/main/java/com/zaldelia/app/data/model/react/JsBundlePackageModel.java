package com.zaldelia.app.data.model.react;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;

/**
 * A JS bundle of check_js_bundle, kept with where it was unpacked.
 */
public class JsBundlePackageModel {
    /**
     * The zip to download.
     */
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "bundle_ver")
    private String bundleVer;
    @JSONField(name = "bundle_ver_code")
    private int bundleVerCode;
    /**
     * Lowercase hex MD5 of the zip; empty skips the check.
     */
    @JSONField(name = "sign")
    private String sign;
    @JSONField(name = "size")
    private long size;
    /**
     * Local: the folder the zip was unpacked into.
     */
    @JSONField(name = "save_path")
    private String savePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBundleVer() {
        return bundleVer;
    }

    public void setBundleVer(String bundleVer) {
        this.bundleVer = bundleVer;
    }

    public int getBundleVerCode() {
        return bundleVerCode;
    }

    public void setBundleVerCode(int bundleVerCode) {
        this.bundleVerCode = bundleVerCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * The bundle file in the unpacked folder.
     */
    @JSONField(serialize = false)
    public String getSaveFile() {
        return savePath + File.separator + "index.android.bundle";
    }
}
