/*
 * Opens the SQLite cache database and creates its one table, Cache. Each row holds a key, its
 * content, an expire span and the saveTime that span is measured from.
 */
package com.zaldelia.app.utils.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CacheDbHelper extends SQLiteOpenHelper {

    public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so SqliteCacheStore's replace call overwrites any existing row
        // with the same key instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS Cache(key VARCHAR primary key," +
                "content VARCHAR," +
                "expire INTEGER," +
                "saveTime BIGINT" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
