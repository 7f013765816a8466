package com.zaldelia.app.usercenter.event;

import com.zaldelia.app.data.model.PersonModel;
import com.shizhefei.eventbus.EventProxy;
import com.shizhefei.eventbus.i;
import com.shizhefei.eventbus.k;
import com.shizhefei.eventbus.l;

public class FollowEventProxy extends EventProxy<FollowEvent> implements FollowEvent {

    @Override
    public void onFollow(final PersonModel personModel) {
        // Each registered entry gets its own Runnable, so one receiver is handled separately from
        // the rest.
        for (final k<FollowEvent> register : registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // This check runs when the runnable executes, not when it is posted. A
                    // receiver is therefore checked at delivery time.
                    if (register.b()) {
                        register.a().onFollow(personModel);
                    }
                }
            };
            l.a((i) register.a(), isPostMainThread, runnable);
        }
    }

    @Override
    public void onUnFollow(final PersonModel personModel) {
        // Same delivery path as onFollow, one Runnable per registered entry.
        for (final k<FollowEvent> register : registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Checked at delivery time, as in onFollow.
                    if (register.b()) {
                        register.a().onUnFollow(personModel);
                    }
                }
            };
            l.a((i) register.a(), isPostMainThread, runnable);
        }
    }
}
