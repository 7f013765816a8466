/*
 * Opens WakeReactActivity with Robolectric from router intents and checks what its ReactRootView
 * was started with: the bundle file, the JS module name, the app properties and the native title
 * bar. It then calls the splash-screen native module to toggle the progress bar. openReactPage
 * returns only once the root view has an instance manager, because a bundle may first have to be
 * fetched. The second half builds intents in code, with props or without, and checks that they
 * reach the root in the same way.
 */
package com.zaldelia.app.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.zaldelia.app.App;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.react.module.WakeReactBridgeModule;
import com.zaldelia.app.react.module.WakeSplashScreenModule;
import com.zaldelia.app.react.update.ReactCodeUpdater;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

// React Native's engine is a stand-in: no JS runs, the root view keeps what it was started with.
public class WakeReactActivityTest extends AppTestBase {

    @Test
    public void pageRunsTheBundleOfTheCodeUpdateWithItsModulePropsAndBar() throws Exception {
        // has_native_bar true should show rl_top, title fills tv_title, and route_name is passed
        // on as an app property.
        String link = "wake://router/react?params=" + Uri.encode("{\"title\":\"收益\",\"has_native_bar\":true,\"route_name\":\"Profit\"}");

        // resolve turns the link into a station, and its intent targets WakeReactActivity.
        WakeReactActivity activity = openReactPage(StationRouter.resolve(link).createIntent(app));

        ReactRootView root = activity.getRootView();
        // The root runs the file on disk that ReactCodeUpdater reports, and its content is the
        // 0.0.2 bundle the server holds.
        File bundle = new File(root.getReactInstanceManager().getJSBundleFile());
        assertEquals("index.android.bundle", bundle.getName());
        assertTrue(new String(Files.readAllBytes(bundle.toPath()), "UTF-8").contains("stand-in bundle 0.0.2"));
        assertEquals(bundle.getPath(), ReactCodeUpdater.getInstance().getJSBundleFile());
        assertEquals("react-wake", root.getJSModuleName());
        assertEquals("Profit", root.getAppProperties().getString("route_name"));
        // env comes from App.getEnvironment and sits beside the props taken from the link.
        assertEquals(App.getEnvironment(), root.getAppProperties().getString("env"));
        assertEquals("收益", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_top).getVisibility());

        ReactContext context = root.getReactInstanceManager().getCurrentReactContext();
        assertNotNull(context.getNativeModule(WakeReactBridgeModule.class));
        // hide and show act through the main looper, so it is idled before each visibility check.
        context.getNativeModule(WakeSplashScreenModule.class).hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        context.getNativeModule(WakeSplashScreenModule.class).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());

        // Started from code, with no link to read props from (the drawer's routes set them): the kept bundle runs at once.
        Bundle props = new Bundle();
        props.putString("route_name", "Message");
        // Props set on the station reach the root's app properties directly, without a link.
        WakeReactActivity drawn = openReactPage(StationRouter.ReactStations.createReactStation().setProps(props).createIntent(app));
        assertEquals("Message", drawn.getRootView().getAppProperties().getString("route_name"));
        WakeReactActivity bare = openReactPage(StationRouter.ReactStations.createReactStation().createIntent(app));
        // With neither link nor props, the properties hold exactly one entry, and without
        // has_native_bar the top bar is GONE.
        assertEquals(1, bare.getRootView().getAppProperties().size());
        assertEquals(View.GONE, bare.findViewById(R.id.rl_top).getVisibility());
    }

    /** Opens the RN page and waits until it runs a bundle (fetched from the server first when none is kept). */
    private static WakeReactActivity openReactPage(Intent intent) {
        // setup() runs the activity through create, start and resume.
        WakeReactActivity activity = Robolectric.buildActivity(WakeReactActivity.class, intent).setup().get();
        // The check is polled, because the instance manager exists only once a bundle is ready to
        // run.
        await(() -> activity.getRootView().getReactInstanceManager() != null);
        return activity;
    }
}
