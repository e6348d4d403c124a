package com.baidu.homework.livecommon.baseroom.component.service.provider;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;

/** A component host as the room's controllers see it: services and the context they run in. */
public interface ControllerProvider extends ComponentHost {
}
