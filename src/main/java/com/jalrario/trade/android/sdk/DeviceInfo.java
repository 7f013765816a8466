/*
 * Serves as the single shared holder of app and device attributes for the SDK. `init` fills the
 * fields from the package manager, the telephony service, `Build`, resources and settings, derives
 * `uuid` from hashed identifiers, and then registers an `ActivityTracker` for activity lifecycle
 * events. Callers get the object from `getInstance` and must call `init` before the getters return
 * real values. Before `init`, every getter returns null except `getChannel`, which returns "none".
 */
package com.jalrario.trade.android.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.lifecycle.ActivityTracker;
import com.xiaoenai.library.log.core.Logger;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class DeviceInfo {

    /**
     * Created on the first `getInstance` call and reused after that.
     */
    private static DeviceInfo instance;

    private String platform;
    private String versionName;
    private int versionCode;
    private String channel;
    private String model;
    private String osVersion;
    private String brand;
    private String locale;
    private String packageName;
    private String networkOperator;
    private String uuid;
    private String deviceId;
    private String androidId;
    private String appId;
    private String appKey;
    private int densityDpi;
    private float density;
    private Map<String, String> extras;

    private DeviceInfo() {
        // The default keeps `getChannel` non-null before `init`, and also when `init` is given a
        // null or empty channel.
        channel = "none";
    }

    @SuppressLint("HardwareIds")
    public void init(Application context, String appId, String channel, String appKey) {
        this.platform = "android";
        try {
            // Reads the version of the app's own package; if the lookup throws, `versionName`
            // stays null and `versionCode` stays 0.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.versionName = pInfo.versionName;
            this.versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.appId = appId;
        try {
            // `getDeviceId` can throw, for example without phone-state permission; the catch then
            // stores an empty string, which `generateUuid` hashes like any other value.
            this.deviceId = tm.getDeviceId();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.error(e.getMessage(), new Object[0]);
            this.deviceId = "";
        }

        this.networkOperator = tm.getNetworkOperator();
        this.model = Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE;
        this.brand = Build.BRAND;
        Locale l = context.getResources().getConfiguration().locale;
        // Joins language and country with an underscore, for example "en" and "US" give "en_US"; a
        // locale without a country gives "en_".
        this.locale = l.getLanguage() + "_" + l.getCountry();
        this.androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        this.density = context.getResources().getDisplayMetrics().density;
        this.packageName = context.getPackageName();
        // Must run after `deviceId` is assigned, because the identifier is derived from it.
        this.uuid = generateUuid(context, this.deviceId);
        if (!TextUtils.isEmpty(channel)) this.channel = channel;
        this.appKey = appKey;
        // Each call to `init` registers one more tracker on the application.
        context.registerActivityLifecycleCallbacks(new ActivityTracker(context));
    }

    public static DeviceInfo getInstance() {
        // The instance is created lazily on the first call and returned on every later call.
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Gets the unique ID of the current device.
     */
    @SuppressLint("HardwareIds")
    private String generateUuid(Context context, String deviceId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String androidId = "";
        // `String.valueOf` turns a null `deviceId` into the text "null", so `hashCode` below
        // always has a non-null string.
        String imei = String.valueOf(deviceId);
        String serial;
        try {
            // If `getSimSerialNumber` throws, `androidId` keeps the value already read here and
            // only `serial` falls back to an empty string.
            androidId = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            serial = String.valueOf(tm.getSimSerialNumber());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.error(e.getMessage(), new Object[0]);
            serial = "";
        }
        // The Android ID hash becomes the high 64 bits. The low 64 bits are the imei hash shifted
        // into the upper half, OR-ed with the serial hash. Because the int serial hash is
        // sign-extended first, a negative serial hash sets all upper 32 bits to one, and the imei
        // hash then has no effect on the result.
        return new UUID(
                androidId.hashCode(),
                ((long) imei.hashCode() << 32) | serial.hashCode()).toString();
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Package-private; `getExtras` returns this same map reference.
     */
    void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
