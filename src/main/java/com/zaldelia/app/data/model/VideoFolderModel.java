package com.zaldelia.app.data.model;

/**
 * A folder of local videos, shown with its first video as cover.
 */
public class VideoFolderModel {
    private final String folderName;
    private final String firstPath;

    public VideoFolderModel(String folderName, String firstPath) {
        this.folderName = folderName;
        this.firstPath = firstPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFirstPath() {
        return firstPath;
    }
}
