package com.zaldelia.app.utils.extras;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file from the app's assets to storage.
 */
public final class AssetUtil {

    private AssetUtil() {
    }

    /**
     * Writes asset assetName to dir/fileName, replacing it, and returns the file's absolute path,
     * or null when the asset can't be read or the file can't be written.
     */
    public static String copyAssetToFile(Context context, String assetName, String dir, String fileName) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
