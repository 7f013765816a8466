/*
 * Persistent cache layer. Reads query the Cache table directly on the calling thread. Writes are
 * queued as FutureTasks on CacheManager's single-thread executor and tracked per key in
 * pendingTasks. A new put for a key cancels that key's queued write, so only the latest value is
 * written. Completed writes are counted, and the count periodically triggers deletion of expired
 * rows.
 */
package com.zaldelia.app.utils.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.xiaoenai.library.log.core.Logger;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

class SqliteCacheStore implements CacheStore {

    private final CacheDbHelper dbHelper;
    private final CacheManager.CacheConfig config;
    /**
     * Starts at 50, so the first completed write pushes it past 50 and triggers a cleanup. After
     * that, a cleanup runs every 51 completed writes, as the count climbs from 0 to 51.
     */
    private int writesSinceCleanup = 50;
    /**
     * Maps each key to its latest queued write. It is concurrent because put adds entries on
     * callers' threads while done() removes them on the executor thread.
     */
    private Map<String, KeyedFutureTask> pendingTasks = new ConcurrentHashMap<>();

    public SqliteCacheStore(Context c, String dbName, CacheManager.CacheConfig config) {
        // Schema version 1; CacheDbHelper.onCreate builds the table the first time the database is
        // opened.
        dbHelper = new CacheDbHelper(c, dbName, null, 1);
        this.config = config;
    }

    @Override
    public void put(String key, String content, int expire, final long saveTime) {
        // Used only for the debug log below.
        final CacheEntry entry = new CacheEntry(key, content, saveTime, expire);

        // An older write that has not started is skipped. One already running finishes before this
        // one, because the executor is single-threaded.
        cancelPending(key);
        SaveTask task = new SaveTask(dbHelper, key, content, expire, saveTime) {
            @Override
            protected void done() {
                super.done();
                // Removes by value, not by key. If a newer task for the same key is already
                // mapped, only this task goes and the newer entry stays.
                pendingTasks.values().remove(this);
                // Cancelled tasks also reach done(), on the thread that cancelled them; they are
                // not counted as writes.
                if (!isCancelled()) {
                    writesSinceCleanup++;
                    if (writesSinceCleanup > 50) {
                        deleteExpired();
                        writesSinceCleanup = 0;
                    }
                }
            }
        };
        // Registered before submit, so a fast completion's done() finds the task and removes it
        // instead of leaving a finished task in the map.
        pendingTasks.put(key, task);
        if (CacheManager.debugEnabled) {
            Logger.info("添加保存 cache:{} 的任务", entry);
        }
        CacheManager.executor.submit(task);
    }

    @Override
    public CacheEntry get(String key) {
        CacheEntry entry = null;
        // Runs synchronously and does not wait for queued writes, so a get right after a put for
        // the same key can still see the previous row or none.
        try (Cursor c = dbHelper.getReadableDatabase().rawQuery("select * from Cache where key=?", new String[]{key})) {
            // key is the primary key, so at most one row matches.
            if (c.moveToNext()) {
                String gotKey = c.getString(c.getColumnIndex("key"));
                String content = c.getString(c.getColumnIndex("content"));
                int expire = c.getInt(c.getColumnIndex("expire"));
                long saveTime = c.getLong(c.getColumnIndex("saveTime"));
                entry = new CacheEntry(gotKey, content, saveTime, expire);
            } else {
                entry = null;
            }
        } catch (Exception e) {
            if (CacheManager.debugEnabled) {
                Logger.error(e, "数据库缓存获取失败 key ={}", key);
            }
        }
        return entry;
    }

    private void deleteExpired() {
        long calculate = config.getCurrentTime();
        try {
            // Removes rows whose age exceeds their span. Example: with current time 2000, saveTime
            // 1000 and expire 500, the age of 1000 is greater than 500, so the row is deleted.
            dbHelper.getWritableDatabase().execSQL("delete from Cache where ? - saveTime > expire", new String[]{String.valueOf(calculate)});
            if (CacheManager.debugEnabled) {
                Logger.info("清除过期缓存成功 currentTime ={}", calculate);
            }
        } catch (SQLException e) {
            if (CacheManager.debugEnabled) {
                Logger.error(e, "清除过期缓存失败 currentTime: {}", calculate);
            }
        }
    }

    private void cancelPending(String key) {
        // Removed from the map even when already done, so finished tasks do not linger.
        KeyedFutureTask remove = pendingTasks.remove(key);
        if (remove != null && !remove.isDone()) {
            if (CacheManager.debugEnabled) Logger.warn("task ={} 被取消  key ={}", remove, key);
            // cancel(false) does not interrupt a running write; it stops only a task still waiting
            // in the queue.
            remove.cancel(false);
        }
    }

    /**
     * FutureTask that carries the write's values so debug logs can print what was queued.
     */
    private static class SaveTask extends KeyedFutureTask {

        private final String content;
        private final long saveTime;
        private final int expire;

        public SaveTask(final CacheDbHelper dbHelper, final String key, final String content, final int expire, final long saveTime) {
            super(key, buildWriteTask(dbHelper, key, content, saveTime, expire));
            this.content = content;
            this.saveTime = saveTime;
            this.expire = expire;
        }

        /**
         * Builds the write as an insert-or-replace on the key. An exception is printed and
         * swallowed, so the task completes normally and done() counts it as a write.
         */
        private static Callable<Void> buildWriteTask(final CacheDbHelper dbHelper, final String key, final String content,
                                                     final long saveTime, final int expire) {
            return new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("key", key);
                        values.put("content", content);
                        values.put("expire", expire);
                        values.put("saveTime", saveTime);
                        // Because key is the primary key, replace overwrites the earlier row for
                        // this key.
                        writableDatabase.replace("Cache", null, values);
                        if (CacheManager.debugEnabled) {
                            Logger.info("缓存保存成功：key ={} content ={}", key, content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
        }

        @Override
        public String toString() {
            return "SaveFutureTask#" + getKey() + " content:" + content + " saveTime:" + saveTime + " expire:" + expire;
        }
    }

    /**
     * Keeps the cache key alongside the task for toString and log output.
     */
    private static class KeyedFutureTask extends FutureTask<Void> {

        private String key;

        public KeyedFutureTask(final String key, final Callable<Void> callable) {
            super(callable);
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
