/*
 * Builds the JSON envelopes sent back to a page and wraps them in a javascript: URL that calls a
 * page function. Success envelopes hold success true and an optional result. Error envelopes hold
 * success false and an error object with code and message. buildCallbackScript URL-encodes the
 * envelope and passes it as the second argument of the callback, with the flag as the first.
 */
package com.zaldelia.app.react.jsbridge;

import android.text.TextUtils;

import com.jalrario.trade.android.sdk.support.UrlEncoder;
import com.xiaoenai.library.log.core.Logger;
import com.common.runtime.error.util.log.trace.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 类描述：
 * js回调封装
 */
public class JsResponse {

    /**
     * Smallest success envelope, with no result key.
     */
    public static String success() {
        JSONObject res = new JSONObject();
        try {
            res.put("success", true);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return res.toString();
    }

    /**
     * result must be JSON object text. If parsing throws, the exception is logged and {} is
     * returned, because the success key is never reached.
     */
    public static String successWithJsonResult(String result) {
        JSONObject res = new JSONObject();
        try {
            if (result != null) {
                res.put("result", new JSONObject(result));
            }
            res.put("success", true);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return res.toString();
    }

    /**
     * Same envelope as successWithJsonResult but takes a built object; a null result leaves out
     * the result key.
     */
    public static String successWithResult(JSONObject result) {
        JSONObject res = new JSONObject();
        try {
            if (result != null) {
                res.put("result", result);
            }
            res.put("success", true);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return res.toString();
    }

    /**
     * Error envelope with code fixed at 0, used for plain message errors such as not login.
     */
    public static String errorWithMessage(String message) {
        return error(0, message);
    }

    public static String error(int code, String message) {
        JSONObject res = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
            res.put("error", error);
            res.put("success", false);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return res.toString();
    }

    /**
     * When the callback is not a valid dotted identifier, the result string is returned as is.
     * Example: callback app.cb, flag 7 and result R give javascript:app.cb('7','<encoded R>').
     */
    public static String buildCallbackScript(String callback, String flag, String result) {
        String func = result;
        if (isCallbackName(callback)) {
            func = "javascript:" + callback + "(" + toJsString(flag) + "," + toJsString(UrlEncoder.encode(result)) + ")";
        }
        Logger.debug("result {}", func);
        return func;
    }

    private static boolean isCallbackName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // The limit -1 keeps trailing empty segments, so a. is rejected as well as a..b; 1a and
        // a(b) fail the digit and character checks, while a.b_1 passes.
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || Character.isDigit(part.charAt(0))) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
                    return false;
                }
            }
        }
        return true;
    }

    private static String toJsString(String value) {
        // String.valueOf turns a null flag into the text null, so the argument becomes the quoted
        // string 'null'.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2).append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.append('\'').toString();
    }
}
