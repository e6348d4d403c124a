package com.baidu.homework.livecommon.baseroom.component.service.locator;

/**
 * The component host as the service locator hands it out.
 */
public interface ComponentHost extends com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost {
}
