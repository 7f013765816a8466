package com.jalrario.trade.android.sdk.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * A context whose databases live in the given directory (AppDatabaseHelper's private app directory)
 * instead of the app's default database directory.
 */
class DatabaseContext extends ContextWrapper {
    private final String dir;

    DatabaseContext(Context base, String dir) {
        super(base);
        this.dir = dir;
    }

    @Override
    public File getDatabasePath(String name) {
        return new File(dir, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
