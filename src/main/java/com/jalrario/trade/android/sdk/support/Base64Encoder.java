/*
 * Base64-encodes bytes with the standard alphabet and '=' padding, without line breaks. The static
 * block fills the alphabet table and a reverse table once, and encodeRange turns each group of
 * three input bytes into four output characters.
 */
package com.jalrario.trade.android.sdk.support;

/**
 * Base64 编码
 */
public class Base64Encoder {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * code to char
     */
    private static final char BASE64_ALPHABET[];
    /**
     * char to code
     */
    private static final byte DECODE_TABLE[];

    static {
        // The alphabet is filled in order A-Z, a-z, 0-9, '+', '/', so each character's index is
        // its 6-bit value.
        BASE64_ALPHABET = new char[64];
        int i = 0;
        for (char c = 'A'; c <= 'Z'; BASE64_ALPHABET[i++] = (char) c++) {
        }

        for (char c2 = 'a'; c2 <= 'z'; BASE64_ALPHABET[i++] = (char) c2++) {
        }

        for (char c3 = '0'; c3 <= '9'; BASE64_ALPHABET[i++] = (char) c3++) {
        }

        BASE64_ALPHABET[i++] = '+';
        BASE64_ALPHABET[i++] = '/';
        // Covers ASCII only; characters outside the alphabet map to -1, and each alphabet
        // character maps back to its index.
        DECODE_TABLE = new byte[128];
        for (i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (i = 0; i < 64; i++) {
            DECODE_TABLE[BASE64_ALPHABET[i]] = (byte) i;
        }
    }

    public static String encodeToString(String src) {
        // getBytes() uses the platform default charset.
        return new String(encode(src.getBytes()));
    }

    public static char[] encode(byte[] bytes) {
        return encodeRange(bytes, 0, bytes.length);
    }

    public static char[] encodeRange(byte in[], int iOff, int iLen) {
        // oDataLen counts the characters that carry data, and oLen rounds up to whole 4-char
        // groups. For iLen=1, oDataLen=2 and oLen=4, so the output ends in "==".
        int oDataLen = (iLen * 4 + 2) / 3;
        int oLen = ((iLen + 2) / 3) * 4;
        char out[] = new char[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        for (int op = 0; ip < iEnd; ) {
            int i0 = in[ip++] & 0xff;
            // Missing trailing bytes are treated as 0. Their output slots are then replaced with
            // '=' by the oDataLen checks below.
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = (i0 & 3) << 4 | (i1 >>> 4);
            int o2 = (i1 & 15) << 2 | (i2 >>> 6);
            int o3 = i2 & 63;
            out[op++] = BASE64_ALPHABET[o0];
            out[op++] = BASE64_ALPHABET[o1];
            out[op] = op < oDataLen ? BASE64_ALPHABET[o2] : '=';
            op++;
            out[op] = op < oDataLen ? BASE64_ALPHABET[o3] : '=';
            op++;
        }

        return out;
    }
}
