/*
 * Tests the RN bundle update store. UpdateManager.downloadBundle must refuse a zip whose md5 does
 * not match its sign, leaving no cached record and no directory behind.
 * SettingsManager.saveUpdateData must keep only the three newest bundle records and delete the
 * directory of any record it drops. Through all of this, the trade SDK's code-push bundle must
 * stay where it is. @Before waits for the app start's own code-push update, so it cannot run
 * alongside a test.
 */
package com.zaldelia.app.react.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.react.JsBundlePackageModel;

import com.jalrario.trade.android.sdk.react.codepush.CodePush;
import com.jalrario.trade.android.sdk.react.codepush.LocalBundleStore;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class UpdateManagerTest extends AppTestBase {

    /**
     * The version string follows the code: code 2 gives "0.0.2" with bundleVerCode 2.
     */
    private static JsBundlePackageModel bundle(String url, String sign, int code) {
        JsBundlePackageModel model = new JsBundlePackageModel();
        model.setUrl(url);
        model.setSign(sign);
        model.setBundleVer("0.0." + code);
        model.setBundleVerCode(code);
        return model;
    }

    /** The start's own code-push update (the trade SDK's) has its bundle before a test begins. */
    @Before
    public void startsUpdateDone() {
        // An empty path means the start's code-push update has not yet produced its bundle.
        await(() -> !CodePush.getInstance().getJSBundleFile().isEmpty());
    }

    @Test
    public void aZipWhoseMd5DiffersFromItsSignIsRefused() throws Exception {
        SettingsManager settings = new SettingsManager(app);
        // Records saved by the start or by an earlier test would otherwise count in the checks
        // below.
        settings.clearLocalData();
        UpdateManager manager = new UpdateManager(app, settings, Injection.provideSchedulerProvider(), Injection.provideReactCodeRepository(app));
        // Holds the bundle path on success or the exception on error, so the await below ends on
        // either outcome.
        final Object[] outcome = new Object[1];
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onSuccess(String bundleFile) {
                outcome[0] = bundleFile;
            }

            @Override
            public void onError(Exception error) {
                outcome[0] = error;
            }
        };
        manager.addListener(listener);

        // The test expects the served zip's md5 to differ from this 32-hex sign.
        manager.downloadBundle(bundle(server() + "/download/bundle-0.0.2.zip", "0123456789abcdef0123456789abcdef", 2));
        await(() -> outcome[0] != null);

        assertTrue(outcome[0] instanceof Exception);
        assertNull(settings.getCachedModel());
        // No directory is left under the sign's name, the place the refused bundle would have been
        // kept.
        assertFalse(new File(app.getFilesDir(), "wake-react-bundle/bundlePath/0123456789abcdef0123456789abcdef").exists());
    }

    @Test
    public void onlyTheThreeNewestBundlesAreKeptAndTheTradeSdksStayApart() {
        SettingsManager settings = new SettingsManager(app);
        settings.clearLocalData();
        File[] dirs = new File[4];
        // Saves four records with codes 1 to 4, each pointing at its own new directory.
        for (int i = 0; i < 4; i++) {
            dirs[i] = new File(app.getFilesDir(), "bundle" + i);
            assertTrue(dirs[i].mkdirs());
            JsBundlePackageModel model = bundle("http://127.0.0.1/b" + i + ".zip", "sign" + i, i + 1);
            model.setSavePath(dirs[i].getPath());
            settings.saveUpdateData(JSON.toJSONString(model));
        }

        // Reads the raw preference the store writes, a JSON array of the kept records.
        JSONArray kept = JSON.parseArray(app.getSharedPreferences("wake_CodePush", 0).getString("local_js_bundle_ver_data", null));
        assertEquals(3, kept.size());
        assertEquals(2, kept.getJSONObject(0).getIntValue("bundle_ver_code"));
        assertFalse(dirs[0].exists());
        assertTrue(dirs[1].exists() && dirs[3].exists());
        // getCachedModel returns the newest record, code 4.
        assertEquals(4, settings.getCachedModel().getBundleVerCode());
        // each store read afresh finds its own newest record; the trade SDK's bundle is still there
        assertEquals(4, new SettingsManager(app).getCachedModel().getBundleVerCode());
        // Read through a new LocalBundleStore; the trade SDK's current bundle is still CodePush's
        // file, and saving records here did not delete it.
        String trade = new LocalBundleStore(app).getCurrentBundle().getBundleFile();
        assertEquals(CodePush.getInstance().getJSBundleFile(), trade);
        assertTrue(new File(trade).exists());
    }
}
