package com.shizhefei.eventbus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the shizhefei EventBus (not served): marks an event interface that has a proxy. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Event {
}
