/*
 * Stores strings and byte streams as files named by key in one directory, keeping the total byte
 * size and file count under fixed limits by deleting the least recently used files. getInstance
 * hands out one DiskCache per directory and process, and each DiskCache leaves the bookkeeping to
 * its SizeLimitedStore, which tracks per-file access times and running size and count totals. A
 * write calls forget on the key's old file, writes the new content, then calls addEntry, which
 * evicts the oldest files before counting the new one. String reads parse an optional expiry
 * header through ExpiryCodec, delete expired entries and return the text without its header.
 */
package com.jalrario.trade.android.sdk.cache2;

import android.content.Context;
import android.os.Process;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    /**
     * Keyed by absolute directory path plus "_" and the process id, so each process builds its own
     * instance, with its own counters, for a shared directory.
     */
    static private Map<String, DiskCache> instances = new HashMap<String, DiskCache>();

    /**
     * Returns this process's instance for the directory, building one on first use. If the
     * constructor throws, a DiskCache over "uil-cache-file" in the context cache directory is
     * built instead and registered under the original directory's key, so later calls for that
     * directory get the fallback.
     */
    static public DiskCache getInstance(Context context, File dataFile, long maxSize, int maxFileCount) {
        DiskCache instance = instances.get(dataFile.getAbsoluteFile() + pidSuffix());
        if (null == instance) {
            try {
                instance = new DiskCache(dataFile, maxSize, maxFileCount);
            } catch (Exception e) {
                File cacheDir = new File(context.getCacheDir(), "uil-cache-" + "file");
                instance = new DiskCache(cacheDir, maxSize, maxFileCount);
                ThrowableExtension.printStackTrace(e);
            }
            instances.put(dataFile.getAbsolutePath() + pidSuffix(), instance);
        }
        // Runs on every call, recreating the directory if it has disappeared since the instance
        // was registered.
        if (!dataFile.exists()) {
            dataFile.mkdirs();
        }
        return instance;
    }

    static private String pidSuffix() {
        return "_" + Process.myPid();
    }

    private SizeLimitedStore store;


    /**
     * Throws only when the directory is missing and mkdirs fails; getInstance catches this to
     * switch to its fallback directory.
     */
    private DiskCache(File dataFile, long maxSize, int maxFileCount) {
        if (!dataFile.exists() && !dataFile.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + dataFile.getAbsolutePath());
        }
        store = new SizeLimitedStore(dataFile, maxSize, maxFileCount);
    }


    /**
     * Writes value verbatim, so any expiry header must already be at its front; without one,
     * getString treats the entry as never expiring and returns it whole.
     */
    public void putString(String key, String value) {

        File file = store.fileFor(key);
        // Drops the old file's size and count from the totals before it is overwritten, so
        // addEntry below does not count the same key twice.
        store.forget(file);

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file), 1024);
            writer.write(value);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (null != writer) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // In finally, so the file is registered and the limits enforced whether or not the
            // write succeeded.
            store.addEntry(file);
        }
    }

    /**
     * @param key
     * @return string from cache or NULL if request key not found
     */
    public String getString(String key) {
        String result = null;

        // touch stamps the file with the current time in the LRU map and on disk before the
        // existence check, so a read counts as recent use.
        File file = store.touch(key);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[1024];
                int n;
                while ((n = reader.read(buf)) != -1) {
                    sb.append(buf, 0, n);
                }
                String content = sb.toString();
                // Expired content is never returned: the reader is closed, remove deletes the file
                // and result stays null. Otherwise any header is cut off before returning.
                if (ExpiryCodec.isExpired(content)) {
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    remove(key);
                } else {
                    result = ExpiryCodec.stripHeader(content);
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

        }
        return result;
    }

    /**
     * The written flag becomes true only after the stream reaches its end and stays true only if
     * flush and close succeed; otherwise the partial file is deleted and not registered. The File
     * is returned either way, so callers should check exists().
     */
    public File putStream(String key, InputStream is) {
        File file = store.fileFor(key);
        store.forget(file);

        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(file);
            byte[] b = new byte[4096];
            int i;
            while ((i = is.read(b)) != -1) {
                fos.write(b, 0, i);
            }
            written = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (null != fos) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    written = false;
                }
            }
            if (written) {
                store.addEntry(file);
            } else {
                file.delete();
            }
        }

        return file;
    }

    /**
     * <br/><font color="red"><b>NOTE:</b></font> Unlike <code>getString(String key)</code>,
     * file can be returned regardless of its expiration status.
     *
     * @param key
     * @return a file subject to retrieval.
     */
    public File getFile(String key) {
        // Only maps the key to its path; existence and expiry are not checked and the LRU time is
        // not refreshed.
        return store.fileFor(key);
    }

    /**
     * Returns File.delete's result, which is false when no file exists for the key.
     */
    public boolean remove(String key) {
        return store.delete(key);
    }

    /**
     * Parses an optional header at the start of cached text: 13 digits of a start time in
     * milliseconds, '-' at index 13, then a seconds count ending at the first space. For
     * "0000000001000-5 hello" the start is 1000 ms, the entry expires once the clock passes 1000 +
     * 5 * 1000 = 6000 ms, and stripHeader yields "hello".
     */
    private static class ExpiryCodec {


        private final static int TIME_OFFSET = 0;
        private final static int EXPIRY_MAX_LENGTH = 13;

        private final static int DIVIDER_OFFSET = 13;
        private final static int DIVIDER_LENGHT = 1;

        /**
         * 13 + 1 + 1 = 15; hasHeader needs more bytes than this, leaving room for at least one
         * digit after the divider.
         */
        private final static int MIN_HEADER_LENGTH = EXPIRY_MAX_LENGTH + DIVIDER_LENGHT + 1;

        private final static char DIVIDER_CHAR = '-';

        private static boolean isExpired(String content) {
            return isExpired(content.getBytes());
        }

        /**
         * Text without a valid header is never treated as expired.
         */
        private static boolean isExpired(byte[] content) {
            String[] parsedHeader = splitHeader(content);
            boolean isExpired = false;
            if (parsedHeader != null && parsedHeader.length == 2) {
                String startTime = parsedHeader[0];
                while (startTime.startsWith("0")) {
                    startTime = startTime.substring(1, startTime.length());
                }
                long startTimeI = Long.valueOf(startTime);
                long expiresSeconds = Long.valueOf(parsedHeader[1]);
                // Strictly greater, so at exactly start + seconds * 1000 the entry is still live.
                if (System.currentTimeMillis() > startTimeI + expiresSeconds * 1000) {
                    isExpired = true;
                }
            }
            return isExpired;
        }

        private static String stripHeader(String content) {
            if (null != content && hasHeader(content.getBytes())) {
                content = content.substring(content.indexOf(' ') + 1, content.length());
            }
            return content;
        }

        /**
         * All four checks must hold; a first space at index 14 or earlier, or no space at all
         * (-1), means there is no header.
         */
        private static boolean hasHeader(byte[] content) {
            return (content != null) &&
                    (content.length > MIN_HEADER_LENGTH) &&
                    content[DIVIDER_OFFSET] == DIVIDER_CHAR &&
                    indexOfByte(content, ' ') > DIVIDER_OFFSET + DIVIDER_LENGHT;
        }

        private static String[] splitHeader(byte[] content) {
            if (hasHeader(content)) {
                String expiry = new String(copyRange(content, TIME_OFFSET, DIVIDER_OFFSET));
                // The second field runs from just after the divider up to, but not including, the
                // first space.
                String etag = new String(copyRange(content, DIVIDER_OFFSET + 1, indexOfByte(content, ' ')));
                return new String[]{expiry, etag};
            }
            return null;
        }

        /**
         * Returns the index of the first byte equal to the char, or -1.
         */
        private static int indexOfByte(byte[] array, char ofChar) {
            int pos = -1;
            for (int i = 0; i < array.length; i++) {
                if (array[i] == ofChar) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }

        /**
         * Copies bytes from index from up to index to, exclusive, and throws when to is below
         * from. If the array ends first, the copy stops early and the remaining result bytes stay
         * zero.
         */
        private static byte[] copyRange(byte[] content, int from, int to) {
            final int len = to - from;
            if (len < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] result = new byte[len];
            System.arraycopy(content, from, result, 0, Math.min(content.length - from, len));
            return result;
        }

    }

    /**
     * Tracks file access times plus running byte and file totals for one directory, and evicts the
     * file with the smallest recorded time.
     */
    public class SizeLimitedStore {
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        /**
         * the directory where the files are stored
         */
        protected File directory;
        /**
         * the max capacity, in Byte
         */
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private SizeLimitedStore(final File directory, long maxSize, int maxFileCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            maxCount = maxFileCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();

            // Counting runs on a background thread, so the totals can read low right after
            // construction.
            scanExisting();
        }

        /**
         * Initiates counters from existing files.
         */
        private void scanExisting() {
            // Files found on disk are timed by their lastModified, which addEntry and touch keep
            // equal to the map value.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    int count = 0;
                    int size = 0;
                    if (files != null) {
                        for (File file : files) {
                            size += sizeOf(file);
                            count += 1;
                            fileTimes.put(file, file.lastModified());
                        }
                        totalSize.addAndGet(size);
                        fileCount.addAndGet(count);
                    }
                }
            }).start();

        }

        /**
         * Expects the file to be written already and its old entry dropped through forget; its
         * size is read from disk here.
         */
        private void addEntry(File file) {
            // check if the file count exceeds the limit first
            int count = fileCount.get();
            // With maxCount 50 and 50 counted, one file is evicted and the count drops to 49, then
            // the increment below brings it back to 50.
            while (count + 1 > maxCount) {
                long delta = evictOldest();
                totalSize.addAndGet(-delta);
                count = fileCount.addAndGet(-1);
            }

            fileCount.addAndGet(1);

            // check size limit, stopping once nothing is left to evict

            long fileSize = sizeOf(file);
            long currentSize = totalSize.get();
            // Stops once the new file fits or nothing tracked remains, so a file larger than
            // maxSize is still kept. Example: maxSize 100, total 90, new file 30: oldest files go
            // until the total is at most 70.
            while (currentSize + fileSize > maxSize && !fileTimes.isEmpty()) {
                long delta = evictOldest();
                currentSize = totalSize.addAndGet(-delta);
            }
            totalSize.addAndGet(fileSize);

            // update last modified for the LRU
            Long time = System.currentTimeMillis();
            file.setLastModified(time);
            fileTimes.put(file, time);
        }

        /**
         * @param key
         * @return a File object always, while the actually presence of the object is not guaranteed, i.e.,
         * file.exists() may be false
         */
        private File touch(String key) {
            // Returns a File even when none exists; setLastModified then has no effect, but the
            // map still gets an entry for it.
            File file = fileFor(key);
            final Long time = System.currentTimeMillis();
            file.setLastModified(time);
            fileTimes.put(file, time);
            return file;
        }


        private File fileFor(String key) {
            return new File(directory, key);
        }

        /**
         * Only adjusts the totals when the file was tracked and still exists on disk.
         */
        private void forget(File file) {
            if (fileTimes.remove(file) != null && file.exists()) {
                totalSize.addAndGet(-sizeOf(file));
                fileCount.decrementAndGet();
            }
        }

        private boolean delete(String key) {
            return this.touch(key).delete();
        }

        /**
         * Linear scan over every tracked entry. Returns 0 when nothing is tracked, otherwise the
         * victim's size read before deletion, which callers subtract from totalSize; fileCount is
         * left to the caller.
         */
        private long evictOldest() {
            Long timestamp = null;
            File oldestFile = null;

            if (fileTimes.isEmpty()) {
                return 0;
            }

            Set<Map.Entry<File, Long>> entrySet = fileTimes.entrySet();
            // Iterating a synchronizedMap's entry set needs the map's own lock held, as
            // Collections.synchronizedMap requires.
            synchronized (fileTimes) {
                for (Map.Entry<File, Long> entry : entrySet) {
                    if (timestamp == null) {
                        oldestFile = entry.getKey();
                        timestamp = entry.getValue();
                    } else {
                        Long value = entry.getValue();
                        if (value < timestamp) {
                            oldestFile = entry.getKey();
                            timestamp = value;
                        }
                    }
                }
            }

            final long size = sizeOf(oldestFile);

            oldestFile.delete();
            fileTimes.remove(oldestFile);
            return size;
        }

        private long sizeOf(File file) {
            return file.length();
        }

    }
}
