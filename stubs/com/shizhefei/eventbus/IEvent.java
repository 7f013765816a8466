package com.shizhefei.eventbus;

/** Stand-in for the shizhefei EventBus (not served): marker of an event interface. */
public interface IEvent {
}
