package com.baidu.homework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a page (activity) for statistics and routing, and whether opening it needs a signed-in
 * user. {@link #name}, {@link #value} and {@link #pageName} are equivalent; the first non-empty
 * one is the page's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageAnnotation {
    String name() default "";

    String value() default "";

    String pageName() default "";

    boolean needLogin() default false;

    /** Whether the page's statistics are recorded. */
    boolean enabled() default true;

    /** Whether the page writes its detailed log. */
    boolean enableLog() default false;
}
