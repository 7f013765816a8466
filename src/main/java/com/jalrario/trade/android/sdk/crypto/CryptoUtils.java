/*
 * Wraps the native CryptoJNI routines so that callers never see their exceptions. Encryption
 * failures are logged and turn into an empty string. Decryption is attempted only on text that
 * looks like a {"data" wrapper, and otherwise or on failure the input comes back unchanged.
 */
package com.jalrario.trade.android.sdk.crypto;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaoenai.library.log.core.Logger;

public final class CryptoUtils {

    public static String encryptForServer(String text) {
        // Stays the empty string when the native call throws, so a failure returns "" instead of
        // propagating.
        String result = "";
        try {
            result = CryptoJNI.encryptToServer(text);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.error(e.getMessage());
        }
        return result;
    }

    public static String encryptForLocal(String text) {
        String result = "";
        try {
            result = CryptoJNI.encryptToLocal(text);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.error(e.getMessage());
        }
        return result;
    }

    public static String decryptFromJson(String text) {
        Logger.debug("decryptFromJson input = {}", text);
        // The prefix must match exactly with no leading whitespace: {"data":"…"} is decrypted,
        // while { "data":…} or a null or empty string is returned untouched.
        if (!TextUtils.isEmpty(text) && text.startsWith("{\"data\"")) {
            try {
                // When this throws, the assignment never happens, so text keeps the original
                // input.
                text = CryptoJNI.decryptFromJson(text);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logger.error(e.getMessage());
            }
            Logger.debug("decryptFromJson result = {}", text);
        }
        Logger.debug("decryptFromJson result = {}", text);
        return text;
    }

}
