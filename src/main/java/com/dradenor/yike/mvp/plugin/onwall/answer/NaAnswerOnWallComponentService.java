/*
 * Connects the answer-on-wall feature to the room's component system by owning an
 * AnswerOnWallConsumer built from the ContainerManager. The consumer is registered when the
 * service is constructed and unregistered in release4, so its registration lasts as long as the
 * service.
 */
package com.dradenor.yike.mvp.plugin.onwall.answer;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.consumer.AnswerOnWallConsumer;

@ComponentAlias(name = "NA-答案上墙")
public final class NaAnswerOnWallComponentService extends AbsComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AnswerOnWallConsumer containerConsumer;

    public NaAnswerOnWallComponentService(ComponentHost componentHost, ContainerManager containerManager) {
        super(componentHost);
        this.containerConsumer = new AnswerOnWallConsumer(containerManager);
        // Registration happens at construction with no separate start call, so each service must
        // reach release4 to be unregistered.
        this.containerConsumer.register();
    }

    @Override // com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The parent's release runs first, then the consumer is unregistered.
        super.release4();
        this.containerConsumer.unregister();
    }
}
