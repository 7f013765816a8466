package com.zaldelia.app.home.main.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.shizhefei.eventbus.EventBus;
import com.zaldelia.app.data.model.RedPointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPointEventProxyTest {

    @Test
    public void registeredListenersGetTheChangeAndUnregisteredOnesDoNot() {
        Listener kept = new Listener();
        Listener dropped = new Listener();
        EventBus.register(kept);
        EventBus.register(dropped);
        EventBus.unregister(dropped);
        RedPointModel red = new RedPointModel();

        EventBus.get(RedPointEvent.class).onRedPointStateChange("follow", red);

        assertEquals(1, kept.changes.size());
        assertSame(red, kept.changes.get(0));
        assertEquals(0, dropped.changes.size());
        EventBus.unregister(kept);
    }

    private static class Listener implements RedPointEvent {
        final List<RedPointModel> changes = new ArrayList<>();

        @Override
        public void onRedPointStateChange(String key, RedPointModel red) {
            changes.add(red);
        }

        @Override
        public void onLoadRedPoint(Map<String, RedPointModel> redPoints) {
        }
    }
}
