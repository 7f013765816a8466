/*
 * Wraps a list of VideoDetailModel entries from the videos JSON key together with the total_count
 * number; the two are stored independently, so totalCount need not equal videos.size().
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class VideoListResult {

    @JSONField(name = "total_count")
    private int totalCount;
    @JSONField(name = "videos")
    private List<VideoDetailModel> videos;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<VideoDetailModel> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoDetailModel> videos) {
        this.videos = videos;
    }

}
