package com.baidu.homework.livecommon.baseroom.component.service.host;

/**
 * The component host of a room page.
 */
public interface ComponentHost extends com.baidu.homework.livecommon.baseroom.component.service.locator.ComponentHost {
}
