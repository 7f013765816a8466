package com.zaldelia.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.DefaultParamsProcessor;
import com.zaldelia.app.data.source.account.remote.AccountRemoteDataSource;
import com.zaldelia.app.net.http.DefaultPublicParams;
import com.zaldelia.app.net.http.RetrofitConfig;
import com.zaldelia.app.net.http.RetrofitManager;
import com.zaldelia.app.pushreport.PushReportFetcher;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Main;

/** Push registration at start: the id goes to the stand-in server, whose alias and tags reach JPush. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushReportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initAsApp() throws Exception {
        // Fresh singletons for this test's application (they outlive a test otherwise).
        ReflectionHelpers.setStaticField(PushFacade.class, "initialized", false);
        ReflectionHelpers.setStaticField(TagAliasManager.class, "instance", null);
        ReflectionHelpers.setStaticField(RetrofitManager.class, "mInstance", null);
        DefaultPublicParams params = new DefaultPublicParams.Builder().os("android").net("wifi").channel("")
                .appVer("1.0.1").device("Pixel").deviceVersion("15").uuid("uuid-1").build();
        RetrofitManager.init(RetrofitConfig.createDefault("http://127.0.0.1:" + Main.start(0), false),
                new DefaultParamsProcessor(params));
        AccountManager.init(app);
    }

    @Test
    public void registrationIdIsReportedAndTheServersAliasAndTagsAreApplied() {
        Account talent = AccountRemoteDataSource.getInstance().loginByPassword("13800000001", "123456")
                .blockingFirst().getResult();
        AccountManager.notifyLogin(null, talent);

        PushFacade.registerListener(new PushReportFetcher(app));
        PushFacade.init(app);
        waitFor(() -> !PushCache.getTags(app).isEmpty() && !PushCache.getAlias(app).isEmpty());

        assertEquals(JPushInterface.getRegistrationID(app), PushCache.getRegistrationId(app));
        assertEquals(talent.getUserToken(), PushCache.getAlias(app));
        assertEquals(new HashSet<>(Arrays.asList("android", "talent", "v1_0_1")), PushCache.getTags(app));
    }

    @Test
    public void aCachedIdIsReplayedAndReportedWithoutANewRegistration() {
        PushFacade.init(app);
        waitFor(() -> !PushCache.getRegistrationId(app).isEmpty());
        PushCache.setTags(app, new HashSet<>(Arrays.asList("old")));
        // next start: the service keeps the id and sends no registration; the app replays its own
        ReflectionHelpers.setStaticField(PushFacade.class, "initialized", false);
        PushFacade.registerListener(new PushReportFetcher(app));
        PushFacade.init(app);
        PushFacade.restoreRegistrationId(app);
        waitFor(() -> PushCache.getTags(app).contains("android"));

        assertEquals(new HashSet<>(Arrays.asList("android", "visitor", "v1_0_1")), PushCache.getTags(app));
    }

    static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
