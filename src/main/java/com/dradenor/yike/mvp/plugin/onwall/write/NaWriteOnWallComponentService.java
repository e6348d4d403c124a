/*
 * Attaches the write-on-wall feature to a component host. The constructor rejects null arguments,
 * then builds a draw-on-wall consumer over the container manager and registers it at once.
 * release4 runs the base release and then unregisters that consumer.
 */
package com.dradenor.yike.mvp.plugin.onwall.write;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.consumer.DrawOnWallConsumer;

/**
 * @Description 写一写上墙入口
 */
@ComponentAlias(name = "NA-写一写上墙")
public final class NaWriteOnWallComponentService extends AbsComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final DrawOnWallConsumer consumer;

    public NaWriteOnWallComponentService(ComponentServices.ComponentHost provider, ContainerManager containerManager) {
        super(provider);
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(containerManager, "containerManager");
        consumer = new DrawOnWallConsumer(containerManager);
        // Registration happens in the constructor, so the consumer stays registered until release4
        // is called.
        consumer.register();
    }

    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        // Unregistered after the base release, mirroring the registration done at construction.
        consumer.unregister();
    }

}
