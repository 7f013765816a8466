package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Reply of push/report: the alias and tags to set on the push client.
 */
public class PushReportModel {
    @JSONField(name = "alias")
    private String alias;
    @JSONField(name = "tags")
    private List<String> tags;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
