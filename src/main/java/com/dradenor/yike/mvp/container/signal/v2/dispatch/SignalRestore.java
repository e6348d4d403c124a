/*
 * Sets up signal handling for a session: bind initialises the shared SignalHub with a TypeFilter
 * for this session and lesson, then starts the container manager. getDefaultMap supplies an
 * InteractSignalController as the dispatcher.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.TypeFilter;
import com.dradenor.yike.mvp.record.signals.InteractSignalController;

public class SignalRestore extends SignalSession {
    @Override
    public SignalSession bind(LiveBaseActivity activity, ContainerManager containerManager, long sessionId, long lessonId) {
        super.bind(activity, containerManager, sessionId, lessonId);
        SignalHub.getInstance().init(activity, containerManager , new TypeFilter(containerManager, sessionId, lessonId),sessionId, lessonId);
        // Started only after the hub has been initialised with this manager.
        containerManager.start();
        return this;
    }

    @Override
    public SignalDispatcher getDefaultMap() {
        return new InteractSignalController();
    }
}
