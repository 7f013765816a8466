package com.shizhefei.eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the shizhefei EventBus (not served): base of the committed {@code <Event>Proxy}
 * classes, which call each listener in {@link #registers}.
 */
public abstract class EventProxy<E> {
    protected final Map<E, Register<E>> registers = new ConcurrentHashMap<>();
    protected boolean isPostMainThread = true;
}
