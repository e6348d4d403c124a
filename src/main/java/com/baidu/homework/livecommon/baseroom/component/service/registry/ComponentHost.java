package com.baidu.homework.livecommon.baseroom.component.service.registry;

/**
 * The component host as the registry hands it to the services it creates.
 */
public interface ComponentHost extends com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost {
}
