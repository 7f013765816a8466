package com.zaldelia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.zaldelia.app.R;
import com.zaldelia.app.home.main.HomeActivity;
import com.zaldelia.app.home.main.dialogs.HomeGuideDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home screen from its own activity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeActivityTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HomeStandin.setUp();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        HomeStandin.tearDown();
    }

    private HomeActivity home() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(controller);
        HomeStandin.idle();
        return controller.get();
    }

    @Test
    public void drawerLockedForVisitorUnlockedAfterLoginGuideShownOnce() {
        HomeStandin.visitor();
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.dl_main);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(HomeGuideDialogFragment.class.getSimpleName()));
        assertTrue(home.findViewById(R.id.btn_login).isShown());

        HomeStandin.login("13800000003");
        ((ActivityController<HomeActivity>) started.get(0)).newIntent(new Intent("com.zaldelia.action.LOGIN_SUCCESS"));
        HomeStandin.idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertFalse(home.findViewById(R.id.btn_login).isShown());

        assertNull(home().getSupportFragmentManager().findFragmentByTag(HomeGuideDialogFragment.class.getSimpleName()));
    }
}
