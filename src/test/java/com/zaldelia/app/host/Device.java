package com.zaldelia.app.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;

/**
 * The host's part, before the app's process starts (Robolectric creates the application before a
 * test runs): a device gives an installed app a native library folder (SoLoader reads it) and
 * signed package info (App reads the signatures). Every test gets this (robolectric.properties).
 * When the system property standin.url names a stand-in server, the settings that point the app at
 * it are in place too, as EnvSwitchActivity leaves them for the next start.
 */
@Implements(Instrumentation.class)
public class Device extends ShadowInstrumentation {
    @RealObject
    private Instrumentation instrumentation;

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c3a1b2")};
        String server = System.getProperty("standin.url");
        if (server != null) {
            app.getSharedPreferences("api_url", Context.MODE_PRIVATE).edit()
                    .putString("api_url", server).putString("trade_url", server).commit();
            app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                    .putString("avatar_upload_url", server + "/").commit();
        }
        reflector(InstrumentationReflector.class, instrumentation).callApplicationOnCreate(app);
    }

    /** Starts a stand-in server and names it for the next starts of the app. */
    public static void startServer() throws IOException {
        System.setProperty("standin.url", "http://127.0.0.1:" + standin.server.Main.start(0));
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
