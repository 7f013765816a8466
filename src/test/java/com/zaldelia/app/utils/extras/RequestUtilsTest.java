/*
 * Checks two groups of utilities under a plain Application: ProcessUtil reading a process name by
 * pid, and NetworkUtil reporting network type, availability and Wi-Fi state. The network test
 * changes the active network through the ConnectivityManager shadow, going from the default mobile
 * network to Wi-Fi and then to none, and checks the results at each step.
 */
package com.zaldelia.app.utils.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestUtilsTest {

    @Test
    public void processNameIsTheOneOfThatPid() {
        // App runs its start-up only in the process named like the package
        assertEquals("com.zaldelia.app", ProcessUtil.readProcessName(android.os.Process.myPid()));
        // A pid one above the current one is expected to name no process, so the lookup returns
        // null instead of a name.
        assertNull(ProcessUtil.readProcessName(android.os.Process.myPid() + 1));
    }

    @Test
    public void networkTypeIsNeverNull() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the default network here is a connected mobile one
        String type = NetworkUtil.getNetworkType(context);
        // The exact type string for a mobile network is not fixed here; it only has to differ from
        // the wifi and unknow strings used for the other two states.
        assertTrue(type != null && !type.equals("wifi") && !type.equals("unknow"));
        assertTrue(NetworkUtil.isNetworkAvailable(context));
        assertFalse(NetworkUtil.isWifiConnected(context));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", NetworkUtil.getNetworkType(context));
        assertTrue(NetworkUtil.isWifiConnected(context));

        // With no active network, the type falls back to unknow, spelled as the code returns it,
        // and the network counts as unavailable.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("unknow", NetworkUtil.getNetworkType(context));
        assertFalse(NetworkUtil.isNetworkAvailable(context));
    }
}
