/*
 * Maps the JSON key id onto deleteCommentId through @JSONField, so the JSON and Java names can
 * differ.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class DeleteCommentResult {

    @JSONField(name = "id")
    private int deleteCommentId;

    public int getDeleteCommentId() {
        return deleteCommentId;
    }

    public void setDeleteCommentId(int deleteCommentId) {
        this.deleteCommentId = deleteCommentId;
    }
}
