package com.baidu.homework.livecommon.baseroom.component.signal;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

/** Room service through which component services add and remove their signal consumers. */
public interface ComponentSignalService extends ComponentService {
    void addConsumer(BaseSignalConsumer consumer);

    void removeConsumer(BaseSignalConsumer consumer);
}
