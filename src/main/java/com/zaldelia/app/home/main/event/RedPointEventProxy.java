/*
 * Delivers red point notifications to every registered subscriber of the event bus. For each
 * registration, the call is wrapped in a Runnable and handed to Util.post together with the
 * subscriber and the inherited isPostMainThread flag. Every subscriber receives the same key,
 * model or map objects.
 */
package com.zaldelia.app.home.main.event;

import com.zaldelia.app.data.model.RedPointModel;
import com.shizhefei.eventbus.EventProxy;
import com.shizhefei.eventbus.Register;
import com.shizhefei.eventbus.Util;

import java.util.Map;

public class RedPointEventProxy extends EventProxy<RedPointEvent> implements RedPointEvent {

    @Override
    public void onRedPointStateChange(final String key, final RedPointModel red) {
        for (final Register<RedPointEvent> register : this.registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Registration is checked again when the runnable runs, because a subscriber
                    // may have unregistered between posting and execution; such a subscriber is
                    // skipped.
                    if (register.isRegister()) {
                        register.getEvent().onRedPointStateChange(key, red);
                    }
                }
            };
            Util.post(register.getEvent(), isPostMainThread, runnable);
        }
    }

    @Override
    public void onLoadRedPoint(final Map<String, RedPointModel> redPoints) {
        // Same dispatch as onRedPointStateChange, passing the whole map to each subscriber.
        for (final Register<RedPointEvent> register : this.registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (register.isRegister()) {
                        register.getEvent().onLoadRedPoint(redPoints);
                    }
                }
            };
            Util.post(register.getEvent(), isPostMainThread, runnable);
        }
    }
}
