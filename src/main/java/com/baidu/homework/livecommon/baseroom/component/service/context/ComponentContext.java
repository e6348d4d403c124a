package com.baidu.homework.livecommon.baseroom.component.service.context;

/**
 * The component host as a service sees its context (the room's activity and registry).
 */
public interface ComponentContext extends com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost {
}
