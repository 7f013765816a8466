package com.mob;

import android.content.Context;

/** Stand-in for MobSDK (not served; its SDKs hand off to other apps, which can't be reached here): nothing to set up. */
public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
