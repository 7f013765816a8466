/*
 * Checks on a new CacheDbHelper database that SQLiteDatabase.replace keeps one row per key in the
 * Cache table: writing key k twice and another key once leaves a single k row holding the second
 * content.
 */
package com.zaldelia.app.utils.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDbHelperTest {

    @Test
    public void replaceOverwritesTheEntryOfTheSameKey() {
        // Uses version 1 and a null cursor factory; the plain Application in the config keeps the
        // app's own Application class from starting.
        SQLiteDatabase db = new CacheDbHelper(RuntimeEnvironment.getApplication(), "test-cache.db", null, 1)
                .getWritableDatabase();
        db.replace("Cache", null, entry("k", "first"));
        db.replace("Cache", null, entry("k", "second"));
        db.replace("Cache", null, entry("other", "x"));

        Cursor cursor = db.query("Cache", new String[]{"content"}, "key = ?", new String[]{"k"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("second", cursor.getString(0));
        cursor.close();
    }

    /**
     * Fills all four columns; expire 0 and saveTime 1 are fixed values that the test never checks.
     */
    private static ContentValues entry(String key, String content) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("content", content);
        values.put("expire", 0);
        values.put("saveTime", 1L);
        return values;
    }
}
