/*
 * Gives callers the room's shared host: getInstance returns ComponentServices.getInstance(), the
 * same object on every call.
 */
package com.baidu.homework.livecommon.baseroom.component.service.core;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;

/**
 * Finds the room's component services ({@link ComponentServices}).
 */
public final class ComponentServiceManager {
    private ComponentServiceManager() {
    }

    public static ComponentServices.ComponentHost getInstance() {
        return ComponentServices.getInstance();
    }
}
