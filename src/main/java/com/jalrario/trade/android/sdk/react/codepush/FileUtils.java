/*
 * File helpers for bundle storage: creating and recursively deleting directories, checking whether
 * a file exists, and unpacking a zip into a fresh folder. unzip first removes any existing
 * destination. It then streams each entry out through an 8 KB buffer, rejects any entry whose
 * canonical path leaves the destination, and closes its streams even when it fails.
 */
package com.jalrario.trade.android.sdk.react.codepush;

import com.xiaoenai.library.log.core.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * Creates the directory with any missing parents; a null path is only logged.
     */
    public static void ensureDirectory(String path) {
        if (path == null) {
            Logger.warn("deleteDirectoryAtPath attempted with null directoryPath");
        } else {
            File directory = new File(path);
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
    }

    public static void deleteDirectory(String path) {
        if (path == null) {
            Logger.warn("deleteDirectoryAtPath attempted with null directoryPath");
        } else {
            File directory = new File(path);
            if (directory.exists()) {
                deleteRecursively(directory);
            }
        }
    }

    /**
     * Children go first because File.delete removes only empty directories; the directory goes
     * last. A plain file is also accepted. Only a failure of the final delete is logged.
     */
    public static void deleteRecursively(File directory) {
        if (directory.isDirectory()) {
            for (File child : directory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }

        if (!directory.delete()) {
            Logger.warn("Error deleting file {}", directory.getName());
        }
    }

    public static boolean fileExists(String filePath) {
        // filePath must not be null, because the File constructor throws NullPointerException on
        // null.
        File file = new File(filePath);
        return file.exists();
    }

    public static void unzip(File sourceZipFile, String destinationFolderPath) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        FileInputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            inputStream = new FileInputStream(sourceZipFile);
            bufferedInputStream = new BufferedInputStream(inputStream);
            zipInputStream = new ZipInputStream(bufferedInputStream);
            File unzipFile = new File(destinationFolderPath);
            if (unzipFile.exists()) {
                // Clearing the destination first means no stale files from an earlier unpack
                // remain.
                deleteRecursively(unzipFile);
            }
            unzipFile.mkdirs();
            // The trailing separator makes the prefix test exact. With root /data/b/, entries that
            // resolve to /data/b2/x or to a path through "../" are rejected.
            String unzipRootPath = unzipFile.getCanonicalPath() + File.separator;
            final int BUFFER = 8192;
            byte data[] = new byte[BUFFER];
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String currentFileName = entry.getName();
                File destinationFile = new File(unzipFile, currentFileName);
                // Reject entries that would be written outside the destination folder
                if (!destinationFile.getCanonicalPath().startsWith(unzipRootPath)) {
                    throw new IOException("Zip entry is outside of the target dir: " + currentFileName);
                }
                if (entry.isDirectory()) {
                    destinationFile.mkdirs();
                } else {
                    // Make sure the parent directory exists
                    File parentFile = destinationFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // Write the file to the filesystem
                    int count;
                    FileOutputStream outputStream = new FileOutputStream(destinationFile);
                    try {
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies exactly one entry's bytes.
                        while ((count = zipInputStream.read(data)) != -1) {
                            outputStream.write(data, 0, count);
                        }
                    } finally {
                        outputStream.close();
                    }
                }
                // Set the modification date if we have it
                long time = entry.getTime();
                // getTime returns -1 when the entry has no time, so such files keep the time they
                // were extracted.
                if (time > 0) {
                    destinationFile.setLastModified(time);
                }
            }
        } finally {
            try {
                // Close the streams and any underlying files
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                throw new IOException("Error closing IO resources.", e);
            }
        }
    }

}
