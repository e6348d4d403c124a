/*
 * Adds signal wiring to the component service base. registerSignal and unregisterSignal look up
 * the signal service from ComponentServiceManager and add or remove a BaseSignalConsumer there.
 * Both sit behind a patch-redirect guard. Both do nothing when no signal service is found.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalService;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

/**
 * 新组件化服务
 *
 */
public abstract class AbsComponentServiceV2 extends AbsComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsComponentServiceV2(ComponentHost host) {
        super(host);
    }

    @SuppressWarnings("unused")
    public void registerSignal(BaseSignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 12082,
                new Class[]{BaseSignalConsumer.class}, void.class).isSupported) {
            return;
        }
        // Looked up on every call, keyed by the implementation class. When no such service is
        // registered, the result is null and the consumer is not added.
        ComponentSignalService signalService = ComponentServiceManager.getInstance().getService(ComponentSignalServiceImpl.class);
        if (signalService != null) {
            signalService.addConsumer(consumer);
        }
    }


    @SuppressWarnings("unused")
    public void unregisterSignal(BaseSignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 12083,
                new Class[]{BaseSignalConsumer.class}, void.class).isSupported) {
            return;
        }
        // Uses the same lookup; when no service is found, nothing is removed.
        ComponentSignalService signalService = ComponentServiceManager.getInstance().getService(ComponentSignalServiceImpl.class);
        if (signalService != null) {
            signalService.removeConsumer(consumer);
        }
    }
}
