/*
 * Filter that AttachedSignalDispatcher hands to SignalHub; it passes its container and lesson and
 * room ids straight to TypeFilter and differs only by reporting itself restorable.
 */
package com.dradenor.yike.mvp.container.signal.v2.consumer.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.TypeFilter;

/**
 * 由 AttachedSignalDispatcher 注册到 SignalHub 的过滤器
 */
public class ImmediateSignalDispatcher extends TypeFilter {public static ChangeQuickRedirect changeQuickRedirect;

    public ImmediateSignalDispatcher(ContainerManager container, long lessonId, long roomId) {
        super(container, lessonId, roomId);
    }

    /**
     * Constant true for every instance, whatever its ids.
     */
    @Override
    public boolean isRestorable() {
        return true;
    }
}
