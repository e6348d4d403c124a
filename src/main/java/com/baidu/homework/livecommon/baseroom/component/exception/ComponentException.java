/*
 * Unchecked exception that carries only a message, for errors in the component framework.
 */
package com.baidu.homework.livecommon.baseroom.component.exception;

/**
 * 组件异常
 *
 */
public class ComponentException extends RuntimeException {

    public ComponentException(String message) {
        super(message);
    }
}
