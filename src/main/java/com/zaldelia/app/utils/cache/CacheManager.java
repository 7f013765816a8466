/*
 * Static registry for the app's caches. init must run first: it supplies the Context, the config,
 * the file provider and a single-thread executor that SqliteCacheStore uses for writes. The config
 * names the current user and provides the clock, and the file provider supplies the database
 * directories. Each facade stacks a CacheFacade over a MemoryCacheStore over a SqliteCacheStore
 * whose database file lives where the file provider says. The default cache is built lazily once.
 * The user cache is rebuilt whenever the config's namespace differs from the last user id seen.
 */
package com.zaldelia.app.utils.cache;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager {
    /**
     * Replaced by switchUser when the namespace changes. It is volatile so reads outside the lock
     * see a fully built facade.
     */
    private static volatile CacheFacade userCache;
    private static volatile CacheFacade noopUserCache;
    private static volatile CacheFacade defaultCache;

    /**
     * Initial sentinel; the first getUserCache call with any other namespace builds the user
     * cache.
     */
    private static volatile String currentUserId = "cache_manager_none_id";
    private static Context context;
    private static CacheConfig config;
    private static FileProvider fileProvider;
    /**
     * Single-threaded, so SqliteCacheStore writes run one at a time in submission order. It is
     * null until init runs.
     */
    static ExecutorService executor;

    static boolean debugEnabled = false;
    static String logTag = "CacheStore";

    /**
     * Must run before any other use: the getters dereference config, fileProvider and context, and
     * SqliteCacheStore.put submits to executor.
     */
    public static void init(Context ctx, CacheConfig config, FileProvider fileProvider) {
        context = ctx;
        CacheManager.config = config;
        CacheManager.fileProvider = fileProvider;

        executor = Executors.newSingleThreadExecutor();
    }

    public static CacheFacade getUserCache() {
        // The namespace is checked on every call, so the returned facade follows whatever
        // namespace the config reports at that moment.
        switchUser(config.getNamespace());
        return userCache;
    }

    public static CacheFacade getDefaultCache() {
        if (defaultCache == null) {
            synchronized (CacheManager.class) {
                if (defaultCache == null) {
                    // The returned path is split into parent directory and file name.
                    // DirectoryContext serves the parent as the database directory, and the name
                    // is opened inside it.
                    File dir = fileProvider.getCacheDir(context);
                    SqliteCacheStore store = new SqliteCacheStore(new DirectoryContext(context, dir.getParent()), dir.getName(), getConfig());
                    MemoryCacheStore memoryCacheStore = new MemoryCacheStore(store);
                    defaultCache = new CacheFacade(memoryCacheStore, getConfig());
                }
            }
        }
        return defaultCache;
    }


    private static void switchUser(String userId) {
        if (!currentUserId.equals(userId)) {
            synchronized (CacheManager.class) {
                // Rechecked under the lock so two threads that both see the same new id build only
                // one set of stores.
                if (!currentUserId.equals(userId)) {
                    File userCacheDir = fileProvider.getUserCacheDir(context, userId);
                    SqliteCacheStore cacheDatabase = new SqliteCacheStore(new DirectoryContext(context, userCacheDir.getParent()), userCacheDir.getName(), getConfig());
                    MemoryCacheStore memoryCacheStore = new MemoryCacheStore(cacheDatabase);
                    userCache = new CacheFacade(memoryCacheStore, getConfig());
                    NoopCacheStore noopCacheStore = new NoopCacheStore(memoryCacheStore);
                    noopUserCache = new CacheFacade(noopCacheStore, getConfig());
                    // Written after userCache, so a thread that reads the new id outside the lock
                    // also sees the new facade through volatile ordering.
                    currentUserId = userId;
                }
            }
        }
    }

    static CacheConfig getConfig() {
        return config;
    }

    public interface FileProvider {
        File getUserCacheDir(Context ctx, String userId);

        File getCacheDir(Context ctx);
    }

    public interface CacheConfig {
        String getNamespace();

        long getCurrentTime();
    }

    /**
     * Context wrapper that resolves database names against a fixed directory. Databases opened
     * through it by name are placed there instead of in the app's default database folder.
     */
    private static class DirectoryContext extends ContextWrapper {

        private String directory;

        public DirectoryContext(Context base, String directory) {
            super(base);
            this.directory = directory;
        }

        @Override
        public File getDatabasePath(String name) {
            return new File(directory, name);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            // The mode and factory arguments are ignored; the file is opened at the path built by
            // getDatabasePath.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            // Same redirection as above; the error handler is not used either.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }
    }
}
