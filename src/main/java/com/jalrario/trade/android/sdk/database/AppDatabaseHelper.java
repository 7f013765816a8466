/*
 * Base for SQLite helpers that keep their database file under a private app directory and give the
 * helper its own background thread. The constructor wraps the application context in a
 * DatabaseContext together with the directory path, then starts a HandlerThread named after the
 * database. Subclasses supply the create SQL used on first open, and they post DbTask runnables
 * that run one after another on that thread, with each task's exceptions logged and swallowed.
 */
package com.jalrario.trade.android.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaoenai.library.log.core.Logger;

public abstract class AppDatabaseHelper extends SQLiteOpenHelper {

    private HandlerThread startThread = null;
    private Handler handler = null;

    public AppDatabaseHelper(Context context, String dirName, String dbName, int version) {
        // The application context is used for both the wrapper and getDir, which creates the
        // private directory if it does not exist.
        super(new DatabaseContext(context.getApplicationContext(), context.getApplicationContext().getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath()), dbName, null, version);
        initThread(dbName);
    }

    private void initThread(String dbName) {
        startThread = new HandlerThread(dbName);
        startThread.start();
        // getLooper waits for the started thread to prepare its Looper, so it must come after
        // start().
        handler = new Handler(startThread.getLooper());
        Logger.debug("initialize tid = {} name = {}", startThread.getThreadId(), dbName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Failures are logged and rethrown, so opening the database fails when the create
        // statement fails.
        try {
            String sql = getCreateSql();
            Logger.debug("onCreate sql = {}", sql);
            // execSQL runs a single statement, so getCreateSql has to return exactly one
            // statement.
            db.execSQL(sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.error(e.getMessage());
            throw e;
        }
    }

    protected abstract String getCreateSql();

    // Runs the task on this helper's own handler thread.
    protected void postTask(DbTask task) {
        // All tasks share one looper thread, so they run serially in posting order.
        handler.post(task);
    }

    /**
     * Inner, non-static class: each task is tied to an enclosing helper, and its value is captured
     * once at construction.
     */
    public abstract class DbTask<T> implements Runnable {
        private final T value;

        public DbTask(T value) {
            this.value = value;
        }

        @Override
        final public void run() {
            try {
                handle(value);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logger.error(e.getMessage());
            }
        }

        protected abstract void handle(T value);
    }

}
