package com.baidu.homework.livecommon.baseroom.component.service.base;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;

/**
 * Access to the room's component host ({@link ComponentServices}).
 */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static ComponentServices.ComponentHost getInstance() {
        return ComponentServices.getInstance();
    }
}
