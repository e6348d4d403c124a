package com.dradenor.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a web action and names the JS-bridge call it answers. {@link FeActionFinder} lists every
 * marked class by that name; the annotation stays at run time so a lookup can confirm it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeAction {
    /** The action name the web page calls. */
    String name();
}
