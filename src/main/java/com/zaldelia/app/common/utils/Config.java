/*
 * Holds fixed storage paths under a hidden folder on external storage, and creates per-user or
 * shared private app directories on demand. The path constants are computed once, when the class
 * loads. getUserDir and getSysDir both return a directory from the application context's getDir.
 */
package com.zaldelia.app.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 配置类
 */

public class Config {

    public static final String CACHE_BASE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + ".com.zaldelia.app";
    public static final String IMAGE_STORAGE_DIR
            = CACHE_BASE_PATH + File.separator + "image";
    public static final String DOWNLOAD_STORAGE_DIR
            = CACHE_BASE_PATH + File.separator + "download";
    public static final String VIDEO_STORAGE_DIR = CACHE_BASE_PATH + File.separator + "video";
    public static final String TRIM_FILE_PATH = VIDEO_STORAGE_DIR + File.separator + "trimmed.mp4";
    public static final String TRANSCODE_FILE_PATH = VIDEO_STORAGE_DIR + File.separator + "transcode.mp4";

    /**
     * 根据用户获取私有空间
     */
    public static File getUserDir(Context context, String entId) {
        // entId goes into the folder name unchanged, so each id gets its own directory; mkdir runs
        // only when the path is missing or is not a directory.
        File userDir = context.getApplicationContext().getDir("user-" + entId, Context.MODE_PRIVATE);
        if (!userDir.exists() || !userDir.isDirectory()) {
            userDir.mkdir();
        }
        return userDir;
    }

    /**
     * 获取公共空间
     */
    public static File getSysDir(Context context) {
        File userDir = context.getApplicationContext().getDir("user-common", Context.MODE_PRIVATE);
        if (!userDir.exists() || !userDir.isDirectory()) {
            userDir.mkdir();
        }
        return userDir;
    }
}
