/*
 * Declares the two red point notifications: a single key's state change and a full map load.
 */
package com.zaldelia.app.home.main.event;

import com.zaldelia.app.data.model.RedPointModel;
import com.shizhefei.eventbus.annotation.Event;
import com.shizhefei.eventbus.IEvent;

import java.util.Map;

@Event
public interface RedPointEvent extends IEvent {
    void onRedPointStateChange(String key, RedPointModel red);

    void onLoadRedPoint(Map<String, RedPointModel> redPoints);
}
