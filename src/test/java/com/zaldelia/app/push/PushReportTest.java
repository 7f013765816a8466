package com.zaldelia.app.push;

import static org.junit.Assert.assertEquals;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.data.Account;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The push id is reported at start and again at login; the stand-in server's alias and tags reach JPush. */
public class PushReportTest extends AppTestBase {

    @Test
    public void theIdIsReportedAtStartAndReplayedAtLoginWithTheServersAliasAndTags() {
        // App.onCreate registered the device with the push service, before any account
        await(() -> PushCache.getTags(app).contains("visitor"));
        String id = JPushInterface.getRegistrationID(app);
        assertEquals(id, PushCache.getRegistrationId(app));
        assertEquals(new HashSet<>(Arrays.asList("android", "visitor", "v1_0_1")), PushCache.getTags(app));

        // the login screen's login replays the kept id, with no new registration
        Account talent = login("13800000001");
        app.getApplicationActionProxy().onLoginIn();
        await(() -> PushCache.getTags(app).contains("talent"));
        assertEquals(talent.getUserToken(), PushCache.getAlias(app));
        assertEquals(new HashSet<>(Arrays.asList("android", "talent", "v1_0_1")), PushCache.getTags(app));
        assertEquals(id, JPushInterface.getRegistrationID(app));
    }
}
