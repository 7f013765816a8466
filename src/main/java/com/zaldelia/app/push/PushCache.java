/*
 * Persists push registration state in a private SharedPreferences file named PushCache: the
 * registration id under "rid", the alias under "alias", and the tags as a JSON array string under
 * "tags". Each getter reads through the application context and falls back to an empty string or
 * an empty set when nothing is stored. Each setter writes through Editor.apply, so the new value
 * is visible in memory at once and reaches disk asynchronously.
 */
package com.zaldelia.app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import com.common.runtime.error.util.log.trace.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SharedPreference操作类
 *
 */
public final class PushCache {

    public static String getRegistrationId(Context context) {
        return context.getApplicationContext().getSharedPreferences("PushCache", Context.MODE_PRIVATE).getString("rid", "");
    }

    public static void setRegistrationId(Context context, String registrationId) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PushCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("rid", registrationId);
        editor.apply();
    }

    public static String getAlias(Context context) {
        return context.getApplicationContext().getSharedPreferences("PushCache", Context.MODE_PRIVATE).getString("alias", "");
    }

    public static void setAlias(Context context, String alias) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PushCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("alias", alias);
        editor.apply();
    }

    public static Set<String> getTags(Context context) {
        Set<String> tagSet = new HashSet<>();
        // Parses the stored JSON array. A missing value yields an empty set, and malformed JSON is
        // logged while keeping whatever elements were added before the error.
        String tags = context.getApplicationContext().getSharedPreferences("PushCache", Context.MODE_PRIVATE).getString("tags", "");
        if (!TextUtils.isEmpty(tags)) {
            try {
                JSONArray jsonArray = new JSONArray(tags);
                for (int i = 0; i < jsonArray.length(); i++) {
                    tagSet.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        return tagSet;
    }

    public static void setTags(Context context, Set<String> tagSet) {
        // Null and empty tags are dropped, so a null or empty set stores "[]" and a later getTags
        // returns an empty set.
        JSONArray jsonArray = new JSONArray();
        if (tagSet != null && !tagSet.isEmpty()) {
            for (String tag : tagSet) {
                if (!TextUtils.isEmpty(tag)) {
                    jsonArray.put(tag);
                }
            }
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PushCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tags", jsonArray.toString());
        editor.apply();
    }

    public static void addTags(Context context, Set<String> tagSet) {
        JSONArray jsonArray = new JSONArray();
        if (tagSet != null && !tagSet.isEmpty()) {
            // Merges the stored tags into the caller's set itself, so the passed set is modified
            // and must accept additions, and duplicates collapse because it is a set. Example:
            // with "a" stored and {b} passed, both "a" and "b" are stored and the caller's set
            // becomes {a, b}.
            tagSet.addAll(getTags(context));
            for (String tag : tagSet) {
                if (!TextUtils.isEmpty(tag)) {
                    jsonArray.put(tag);
                }
            }
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PushCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tags", jsonArray.toString());
        editor.apply();
    }

}
