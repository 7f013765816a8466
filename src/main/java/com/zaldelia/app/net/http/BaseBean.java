/*
 * Wraps every reply that fastjson parses: a success flag, the payload of type T, and an
 * ErrorEntity with a code and two texts. T is erased at run time, so result holds a real T only
 * when parsing is given the full generic type.
 */
package com.zaldelia.app.net.http;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Envelope of every API reply: {"success", "result", "error": {"code", "content", "message"}}.
 */
public class BaseBean<T> {
    @JSONField(name = "success")
    private boolean success;
    @JSONField(name = "result")
    private T result;
    /**
     * Absent keys leave error null and success false, so a reply missing success reads as a
     * failure.
     */
    @JSONField(name = "error")
    private ErrorEntity error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public ErrorEntity getError() {
        return error;
    }

    public void setError(ErrorEntity error) {
        this.error = error;
    }

    /**
     * content is the text shown to the user, message the one for developers.
     */
    public static class ErrorEntity {
        @JSONField(name = "code")
        private int code;
        @JSONField(name = "content")
        private String content;
        @JSONField(name = "message")
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            // Prints all three fields for logs; null strings show as null.
            return "ErrorEntity{code=" + code + ", content='" + content + "', message='" + message + "'}";
        }
    }
}
