/*
 * Event-bus contract with one callback for following a person and one for unfollowing;
 * FollowEventProxy relays each call to registered listeners.
 */
package com.zaldelia.app.usercenter.event;

import com.zaldelia.app.data.model.PersonModel;
import com.shizhefei.eventbus.annotation.Event;
import com.shizhefei.eventbus.IEvent;

/**
 * 通知其它页面已经关注用户
 */
@Event
public interface FollowEvent extends IEvent{
    void onFollow(PersonModel personModel);

    void onUnFollow(PersonModel personModel);
}
