/*
 * Holds the version-check reply that fastjson fills: a flag for whether a newer version exists,
 * and, nested in UpdateInfo, the update text, the force flag, the size and the download link.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of check_app_ver.
 */
public class UpdateInfoModel {
    @JSONField(name = "has_new_version")
    private boolean hasNewVersion;
    /**
     * Null when the reply has no update_info object, so check it before reading its fields, even
     * when hasNewVersion is true.
     */
    @JSONField(name = "update_info")
    private UpdateInfo updateInfo;

    /**
     * Reads false when has_new_version is missing, the boolean default.
     */
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * Static so fastjson can create it without an enclosing UpdateInfoModel instance; the implicit
     * no-argument constructor is what it builds with.
     */
    public static class UpdateInfo {
        @JSONField(name = "update_content")
        private String updateContent;
        /**
         * 1 when the update is forced.
         */
        @JSONField(name = "force_update")
        private int forceUpdate;
        /**
         * Bytes; the length used when the download gives none.
         */
        @JSONField(name = "app_size")
        private long appSize;
        @JSONField(name = "download_url")
        private String downloadUrl;

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public long getAppSize() {
            return appSize;
        }

        public void setAppSize(long appSize) {
            this.appSize = appSize;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
