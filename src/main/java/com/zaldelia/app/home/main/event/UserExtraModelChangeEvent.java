/*
 * Declares a single notification carrying a changed home user extra model.
 */
package com.zaldelia.app.home.main.event;

import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.shizhefei.eventbus.annotation.Event;
import com.shizhefei.eventbus.IEvent;

@Event
public interface UserExtraModelChangeEvent extends IEvent {
    void onChange(HomeUserExtraModel model);
}
