package com.shizhefei.eventbus;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shizhefei EventBus (not served). Each event interface {@code X} has a proxy
 * class {@code XProxy} beside it; {@link #get} returns that proxy, which calls every registered
 * object that implements {@code X}, on the main thread.
 */
public final class EventBus {
    private static final Map<Class<?>, EventProxy<?>> PROXIES = new HashMap<>();

    private EventBus() {
    }

    /** Events stay in this process, so there is nothing to set up. */
    public static void init(Context context, boolean debug) {
    }

    public static <E extends IEvent> E get(Class<E> eventClass) {
        EventProxy<?> proxy = proxy(eventClass);
        if (proxy == null) {
            throw new IllegalArgumentException("no " + eventClass.getName() + "Proxy");
        }
        return eventClass.cast(proxy);
    }

    @SuppressWarnings("unchecked")
    public static void register(IEvent event) {
        for (Class<?> eventClass : eventInterfaces(event.getClass(), new LinkedHashSet<Class<?>>())) {
            EventProxy<IEvent> proxy = (EventProxy<IEvent>) proxy(eventClass);
            if (proxy != null && !proxy.registers.containsKey(event)) {
                proxy.registers.put(event, new Register<IEvent>(event));
            }
        }
    }

    public static void unregister(IEvent event) {
        for (Class<?> eventClass : eventInterfaces(event.getClass(), new LinkedHashSet<Class<?>>())) {
            EventProxy<?> proxy = proxy(eventClass);
            Register<?> register = proxy == null ? null : proxy.registers.remove(event);
            if (register != null) {
                register.unregister();
            }
        }
    }

    private static Set<Class<?>> eventInterfaces(Class<?> type, Set<Class<?>> found) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (IEvent.class.isAssignableFrom(i) && i != IEvent.class && found.add(i)) {
                    eventInterfaces(i, found);
                }
            }
        }
        return found;
    }

    /** The proxy of an event interface, made once from the class named after it; null if none. */
    private static synchronized EventProxy<?> proxy(Class<?> eventClass) {
        if (!PROXIES.containsKey(eventClass)) {
            EventProxy<?> proxy = null;
            try {
                proxy = (EventProxy<?>) Class.forName(eventClass.getName() + "Proxy", true,
                        eventClass.getClassLoader()).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                // an event interface without a proxy: nothing listens through it
            }
            PROXIES.put(eventClass, proxy);
        }
        return PROXIES.get(eventClass);
    }
}
