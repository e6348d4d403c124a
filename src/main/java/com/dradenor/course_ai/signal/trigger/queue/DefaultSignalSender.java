/*
 * Binds an AI-course signal session to a container manager and supplies the queue-based dispatcher
 * it uses. bind runs the base binding, then initializes the shared SignalHub with an
 * AiContainerDelegate for the same course and room. Only after that does it start the container
 * manager, so the hub is set up before the containers start. createDispatcher supplies a new
 * CallbackSignalSender on each call.
 */
package com.dradenor.course_ai.signal.trigger.queue;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.container.delegate.AiContainerDelegate;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;

public class DefaultSignalSender extends SignalSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SignalSession bind(LiveBaseActivity activity, ContainerManager containerManager, long courseId, long roomId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, containerManager, new Long(courseId), new Long(roomId)}, this, changeQuickRedirect, false, 29119, new Class[]{LiveBaseActivity.class, ContainerManager.class, Long.TYPE, Long.TYPE}, SignalSession.class);
        if (result.isSupported) {
            return (SignalSession) result.result;
        }
        super.bind(activity, containerManager, courseId, roomId);
        SignalHub.getInstance().init(activity, containerManager, new AiContainerDelegate(containerManager, courseId, roomId), courseId, roomId);
        // Started last, once the hub has been given the delegate.
        containerManager.start();
        return this;
    }

    @Override
    public SignalDispatcher createDispatcher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29120, new Class[0], SignalDispatcher.class);
        if (result.isSupported) {
            return (SignalDispatcher) result.result;
        }
        // A fresh instance on every call; its worker thread starts only when init is called on it.
        return new CallbackSignalSender();
    }
}
