/*
 * Plain holder filled field by field through setters from the device's media store, with getters
 * only for the folder, path, thumbnail and duration. compareTo reverses the usual argument order,
 * so sorting a list puts larger modifyDate values first.
 */
package com.zaldelia.app.data.model;

/**
 * A video of the device's media store. Natural order: most recently modified first.
 */
public class LocalVideoModel implements Comparable<LocalVideoModel> {
    private int id;
    private String title;
    private String folder;
    private String displayName;
    private String mimeType;
    private String path;
    private String thumbPath;
    private long size;
    /**
     * Milliseconds.
     */
    private long duration;
    /**
     * Seconds, as the media store gives it (also addDate).
     */
    private long modifyDate;
    private long addDate;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    @Override
    public int compareTo(LocalVideoModel other) {
        // Arguments are swapped relative to Long.compare(this, other): with this at 200 and other
        // at 100 it returns Long.compare(100, 200) = -1, so 200 sorts first. Long.compare also
        // avoids the overflow of subtracting two longs.
        return Long.compare(other.modifyDate, modifyDate);
    }
}
