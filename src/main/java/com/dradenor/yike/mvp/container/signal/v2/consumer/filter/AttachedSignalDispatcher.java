/*
 * Session that, when bound, wires up signal handling for one lesson and room and then starts the
 * container. Binding runs the parent bind, initialises the shared SignalHub singleton with a fresh
 * ImmediateSignalDispatcher filter for the same container and ids, and only then starts the
 * container. The session's default consumer is a PlayerSignalDispatcher. Each method here first
 * asks PatchProxy about the call; when the answer is supported, its result is returned and the
 * body is skipped.
 */
package com.dradenor.yike.mvp.container.signal.v2.consumer.filter;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;

/**
 * 绑定时向 SignalHub 注册过滤器并启动容器的会话
 */
public class AttachedSignalDispatcher extends SignalSession {public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SignalSession bind(LiveBaseActivity activity, ContainerManager container, long lessonId, long roomId) {
        Object[] objArr = {activity, container, new Long(lessonId), new Long(roomId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class cls = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 39486, new Class[]{LiveBaseActivity.class, ContainerManager.class, cls, cls}, SignalSession.class);
        if (proxy.isSupported) {
            return (SignalSession) proxy.result;
        }
        super.bind(activity, container, lessonId, roomId);
        // The hub gets a new filter on every bind, built from the same container, lesson and room
        // ids this session was bound with.
        SignalHub.getInstance().init(activity, container, new ImmediateSignalDispatcher(container, lessonId, roomId), lessonId, roomId);
        container.start();
        return this;
    }

    @Override
    public SignalDispatcher getDefaultMap() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39487, new Class[0], SignalDispatcher.class);
        // A new PlayerSignalDispatcher is built on each call; nothing is cached.
        return proxy.isSupported ? (SignalDispatcher) proxy.result : new PlayerSignalDispatcher();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();
    }
}
