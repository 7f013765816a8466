package com.zaldelia.app.home.main.event;

import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.shizhefei.eventbus.EventProxy;
import com.shizhefei.eventbus.k;
import com.shizhefei.eventbus.l;

/**
 * Same fan-out as RedPointEventProxy: one runnable per registration, each given the same model
 * reference and isPostMainThread.
 */
public class UserExtraModelChangeEventProxy extends EventProxy<UserExtraModelChangeEvent> implements UserExtraModelChangeEvent {

    @Override
    public void onChange(final HomeUserExtraModel model) {
        for (final k<UserExtraModelChangeEvent> register : this.registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (register.b()) {
                        register.a().onChange(model);
                    }
                }
            };
            l.a(register.a(), isPostMainThread, runnable);
        }
    }

}
