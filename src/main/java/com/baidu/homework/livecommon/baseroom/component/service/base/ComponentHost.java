package com.baidu.homework.livecommon.baseroom.component.service.base;

/**
 * The component host of a room page, as the room's base services take it.
 */
public interface ComponentHost extends com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost {
}
