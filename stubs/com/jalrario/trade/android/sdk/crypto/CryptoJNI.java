package com.jalrario.trade.android.sdk.crypto;

import android.content.Context;

/**
 * Stand-in for the SDK's native cipher library, which can't be had: text passes through unchanged
 * and the cipher version is empty.
 */
public final class CryptoJNI {

    public static String init(Context context) {
        return "";
    }

    public static String encryptToServer(String text) {
        return text;
    }

    public static String encryptToLocal(String text) {
        return text;
    }

    public static String decryptFromJson(String text) {
        return text;
    }
}
