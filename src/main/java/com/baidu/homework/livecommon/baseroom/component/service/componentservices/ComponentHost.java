package com.baidu.homework.livecommon.baseroom.component.service.componentservices;

/**
 * The component host as the service locator hands it to room services.
 */
public interface ComponentHost extends com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost {
}
