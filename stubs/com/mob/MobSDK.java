package com.mob;

import android.content.Context;

/** Stand-in for MobSDK (not served; its SDKs hand off to other apps): keeps the app context and keys. */
public class MobSDK {
    private static Context context;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }
}
