package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Reply of detect_phone_available (available = not registered yet) and regist_by_phone.
 */
public class AvailableResult {
    @JSONField(name = "available")
    private boolean available;
    /**
     * Other nicknames, when the one sent is taken.
     */
    @JSONField(name = "suggestions")
    private List<String> suggestions;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<String> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }
}
