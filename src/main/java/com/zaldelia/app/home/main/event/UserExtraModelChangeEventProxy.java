/*
 * Forwards onChange to each registered subscriber through Util.post, re-checking registration when
 * the posted runnable runs so that subscribers removed in between receive nothing.
 */
package com.zaldelia.app.home.main.event;

import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.shizhefei.eventbus.EventProxy;
import com.shizhefei.eventbus.Register;
import com.shizhefei.eventbus.Util;

public class UserExtraModelChangeEventProxy extends EventProxy<UserExtraModelChangeEvent> implements UserExtraModelChangeEvent {

    @Override
    public void onChange(final HomeUserExtraModel model) {
        for (final Register<UserExtraModelChangeEvent> register : this.registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (register.isRegister()) {
                        register.getEvent().onChange(model);
                    }
                }
            };
            Util.post(register.getEvent(), isPostMainThread, runnable);
        }
    }

}
