/*
 * Type annotation carrying two strings, name and value, both empty by default. RUNTIME retention
 * lets code read it by reflection.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 组件化服务注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentAlias {

    String name() default "";

    /** The same as {@link #name}. */
    String value() default "";
}
