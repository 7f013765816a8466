/*
 * Computes a file's MD5 as a 32-character lowercase hex string. It reads the file in chunks into a
 * MessageDigest. A null or missing file and every caught failure yield "", so callers cannot tell
 * these cases apart.
 */
package com.jalrario.trade.android.sdk.support;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5计算
 */
public class FileHasher {

    /**
     * 获取文件MD5
     */
    public static String md5OfFile(File file) {
        RandomAccessFile stream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (file == null) return "";
            if (!file.exists()) return "";
            stream = new RandomAccessFile(file, "r");
            // Each call allocates a fresh 10 MB buffer, and the whole file is streamed through it.
            byte[] buffer = new byte[10 * 1024 * 1024]; // 10 MB 缓冲区
            int len;
            while ((len = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 keeps the digest positive. toString drops leading zeros, so the loop pads
            // back to 32 digits.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            String md5 = bigInt.toString(16);
            while (md5.length() < 32)
                md5 = "0" + md5;
            return md5;
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        } finally {
            try {
                // Runs on every path, including the early "" returns, and closes the file when it
                // was opened.
                if (stream != null) stream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

}
