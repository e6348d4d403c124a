/*
 * Runtime-visible field annotation carrying a name string in value(), which is empty when the
 * annotation omits it.
 */
package com.dradenor.debug;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为字段指定名称的注解，运行时可见，默认为空字符串
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {
    String value() default "";
}
