package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for ShareSDK (not served; it hands shares to other apps): platforms by name; their dev info goes nowhere. */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
    }
}
