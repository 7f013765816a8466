/*
 * Broadcasts follow and unfollow notifications to listeners. Each call walks the registers map
 * inherited from EventProxy. For each entry it posts a Runnable through Util.post, passing the
 * inherited isPostMainThread flag. The Runnable then invokes the listener's matching callback.
 */
package com.zaldelia.app.usercenter.event;

import com.zaldelia.app.data.model.PersonModel;
import com.shizhefei.eventbus.EventProxy;
import com.shizhefei.eventbus.IEvent;
import com.shizhefei.eventbus.Register;
import com.shizhefei.eventbus.Util;

public class FollowEventProxy extends EventProxy<FollowEvent> implements FollowEvent {

    @Override
    public void onFollow(final PersonModel personModel) {
        for (final Register<FollowEvent> register : registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Registration is checked when the Runnable runs rather than when it is
                    // posted, so a listener unregistered before the post executes does not receive
                    // the call.
                    if (register.isRegister()) {
                        register.getEvent().onFollow(personModel);
                    }
                }
            };
            Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
        }
    }

    @Override
    public void onUnFollow(final PersonModel personModel) {
        for (final Register<FollowEvent> register : registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (register.isRegister()) {
                        register.getEvent().onUnFollow(personModel);
                    }
                }
            };
            // Same per-listener dispatch as onFollow, invoking the unfollow callback instead.
            Util.post((IEvent) register.getEvent(), isPostMainThread, runnable);
        }
    }
}
