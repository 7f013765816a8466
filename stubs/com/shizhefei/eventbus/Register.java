package com.shizhefei.eventbus;

/** Stand-in for the shizhefei EventBus (not served): one listener registered on a proxy. */
public class Register<E> {
    private final E event;
    private volatile boolean register = true;

    Register(E event) {
        this.event = event;
    }

    public E getEvent() {
        return event;
    }

    public boolean isRegister() {
        return register;
    }

    void unregister() {
        register = false;
    }
}
