package com.baidu.homework.livecommon.baseroom.component.service.locator;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;

/** Told of each component service as it registers with the room's host. */
public abstract class ComponentServiceListener implements ComponentServices.ComponentServiceListener {
    @Override
    public abstract void onServiceReady(AbsComponentService service);
}
