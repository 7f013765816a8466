/*
 * Keeps the push service's registration id, alias and tags in the app's jpush_service preferences
 * and answers each alias or tag call with a package-scoped broadcast. Until init has run in this
 * process, no alias or tag change is saved and no answer is sent. deliverMessage plays the
 * server's part by broadcasting a custom message.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush client (not served; a push service). The "service" keeps its state in the
 * app's preferences: init registers the device once (a new id and the registration broadcast),
 * alias and tag calls change or read the kept alias and tags and answer the app's
 * JPushMessageReceiver with a broadcast; calls before init are not answered, as no service runs.
 * deliverMessage is the service's side: it sends a custom message broadcast as a push would.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.ACTION_REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.ACTION_MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.ACTION_NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.ACTION_NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.ACTION_CONNECTION_CHANGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.EXTRA_REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.EXTRA_MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.EXTRA_TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA_EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.EXTRA_CONNECTION_CHANGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.EXTRA_NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.EXTRA_ALERT";

    /** Action of the results that JPushMessageReceiver subclasses receive. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.ACTION_RECEIVE_MESSAGE";

    private static boolean initialized;

    /**
     * Does nothing here, while the real JPush turns its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        initialized = true;
        // The registration id here is a random UUID made once and kept across runs, not one issued
        // by the JPush server.
        if (getRegistrationID(app).isEmpty()) {
            String rid = UUID.randomUUID().toString();
            prefs(app).edit().putString("rid", rid).apply();
            send(app, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, rid));
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("rid", "");
    }

    public static void getAlias(Context context, int sequence) {
        answerAlias(context, sequence);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (initialized) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        answerAlias(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        if (initialized) {
            prefs(context).edit().remove("alias").apply();
        }
        answerAlias(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        answerTags(context, sequence, tags(context));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        saveTags(context, new HashSet<>(tags));
        answerTags(context, sequence, tags);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.addAll(tags);
        saveTags(context, all);
        answerTags(context, sequence, tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        if (tags != null) {
            all.removeAll(tags);
        }
        saveTags(context, all);
        answerTags(context, sequence, tags);
    }

    public static void cleanTags(Context context, int sequence) {
        saveTags(context, new HashSet<String>());
        answerTags(context, sequence, null);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        answer(context, "check", new JPushMessage(sequence, 0, null, null, tag, tags(context).contains(tag)));
    }

    /** The push service's side: a custom message (title, message, extras JSON) reaches the app. */
    public static void deliverMessage(Context context, String title, String message, String extras) {
        send(context.getApplicationContext(), new Intent(ACTION_MESSAGE_RECEIVED)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
    }

    private static void answerAlias(Context context, int sequence) {
        answer(context, "alias", new JPushMessage(sequence, 0, prefs(context).getString("alias", null), null, null, false));
    }

    private static void answerTags(Context context, int sequence, Set<String> tags) {
        answer(context, "tags", new JPushMessage(sequence, 0, null, tags, null, false));
    }

    private static void answer(Context context, String operation, JPushMessage message) {
        if (initialized) {
            send(context.getApplicationContext(), new Intent(ACTION_RECEIVE_MESSAGE)
                    .putExtra("operation", operation).putExtra("message", message));
        }
    }

    private static void send(Context app, Intent intent) {
        intent.addCategory(app.getPackageName()).setPackage(app.getPackageName());
        app.sendBroadcast(intent);
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        if (initialized) {
            prefs(context).edit().putStringSet("tags", tags).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_service", Context.MODE_PRIVATE);
    }
}
