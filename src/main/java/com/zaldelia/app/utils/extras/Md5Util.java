package com.zaldelia.app.utils.extras;

import com.jalrario.trade.android.sdk.support.ParamSigner;

public class Md5Util {

    /**
     * Lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        return ParamSigner.md5Hex(text);
    }
}
