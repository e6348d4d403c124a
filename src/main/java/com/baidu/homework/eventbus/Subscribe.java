package com.baidu.homework.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method of a registered object as an event handler. It receives the
 * events assignable to its parameter. A handler that names an event code (any of
 * {@link #eventCode}, {@link #eventType}, {@link #type} or {@link #tag}) receives only coded events
 * ({@code LoginRefreshEvent}) with that code. Handlers with a higher {@link #priority} run first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int ANY = -1;

    ThreadMode threadMode() default ThreadMode.POSTING;

    int eventCode() default ANY;

    int eventType() default ANY;

    int type() default ANY;

    int tag() default ANY;

    int priority() default 0;
}
