/*
 * Wires a live classroom to its signal-driven containers. The constructor stores the stream player
 * and ids and runs setupSignal at once. setupSignal configures the shared MvpMessageDispatcher and
 * initializes ContainerManager with a factory that defers to BizContainerCreator. It then binds a
 * LiveSignalSession to that container and registers a stream-player listener that feeds each
 * media-info packet into the session. The session and the player are shared between setup, the
 * listener and onDestroy, which releases the session and removes the listener under the same
 * containerKey.
 */
package com.dradenor.yike.mvp.container.signal.v2.service;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.manager.BizContainer;
import com.dradenor.yike.mvp.container.manager.BizContainerCreator;
import com.dradenor.yike.mvp.container.manager.BizContainerFactory;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.LiveSignalSession;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.message.MvpMessageConfig;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.video.VideoEventListener;

public class LivingRoomSignalDriverContainerComponentServiceImpl extends AbsComponentServiceV2 implements SignalDriverContainerService {
     public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in setupSignal and read by the media-info listener and onDestroy; the null checks there
     * cover a patch taking over setupSignal or bind returning null.
     */
    private SignalSession signalDriver;
    /**
     * Cleared in onDestroy after the listener is removed, so a second onDestroy skips the removal.
     */
    private StreamPlayerController streamPlayer;
    private long classId;
    private long lessonId;
    // Key under which the media-info listener is registered on the stream player
    private static final int containerKey = -LivingRoomSignalDriverContainerComponentServiceImpl.class.getName().hashCode();

    /**
     * lessonId and classId must be assigned before setupSignal runs, because it reads them to
     * build the config and the container.
     */
    public LivingRoomSignalDriverContainerComponentServiceImpl(ComponentHost host, StreamPlayerController streamPlayer, H5PluginController plugin, long lessonId, long classId) {
        super(host);
        this.streamPlayer = streamPlayer;
        this.lessonId = lessonId;
        this.classId = classId;
        setupSignal(plugin);
    }


    private void setupSignal(H5PluginController plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, this, changeQuickRedirect, false, 39534, new Class[]{H5PluginController.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host's activity must be a LiveBaseActivity, or this cast throws ClassCastException
        // before anything is set up.
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
        MvpMessageConfig config = new MvpMessageConfig();
        // ClassInfoProvider.get is called twice with the same ids, and each result needs non-null
        // classInfo and groupInfos, or setup ends with a NullPointerException.
        config.setUserId(ClassInfoProvider.get(lessonId, classId).classInfo.classId);
        config.setCourseId(lessonId);
        config.setClassId(classId);
        config.setLessonId(ClassInfoProvider.get(lessonId, classId).classInfo.groupInfos.groupId);
        // The live room id from RoomData fills both the live id and the session id.
        config.setLiveId(RoomData.getLiveRoomId(lessonId, classId));
        config.setSessionId(RoomData.getLiveRoomId(lessonId, classId));
        // The config is dispatched before the dispatcher instance gets its interceptors from the
        // H5 plugin.
        MvpMessageDispatcher.dispatchSignal(config);
        MvpMessageDispatcher.getInstance().setupInterceptors(plugin);

        // The anonymous factory only forwards each requested bizContainerId, with the ids it
        // receives, to BizContainerCreator, after the same patch check as the other methods.
        ContainerManager container = ContainerManager.getInstance().init2(activity, lessonId, classId, new BizContainerFactory() {
             public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public BizContainer initBizContainer(ContainerManager containerManager, int bizContainerId, long lessonId, long classId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{containerManager, new Integer(bizContainerId), new Long(lessonId), new Long(classId)}, this, changeQuickRedirect, false, 39539, new Class[]{ContainerManager.class, Integer.TYPE, Long.TYPE, Long.TYPE}, BizContainer.class);
                if (result.isSupported) {
                    return (BizContainer) result.result;
                }
                return BizContainerCreator.createBizContainer(containerManager, bizContainerId, lessonId, classId);
            }
        });

        // The session is assigned before the listener is registered, so media info arriving after
        // registration already finds it in place.
        signalDriver = new LiveSignalSession().bind(activity, container, lessonId, classId);
        // Registering under containerKey lets onDestroy remove exactly this listener without
        // keeping a reference to it.
        streamPlayer.addListener(containerKey, new VideoEventListener() {
             public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMediaInfo(String streamID, long seq, String mediaInfo) {
                if (PatchProxy.proxy(new Object[]{streamID, new Long(seq), mediaInfo}, this, changeQuickRedirect, false, 39541, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMediaInfo(streamID, seq, mediaInfo);
                RecoverLog.logInfo("cs-signal-driver", "LivingRoomSignalDriverContainerComponentServiceImpl onMediaInfo streamID = " + streamID +" , packageId: " + seq +" , content：" + mediaInfo);
                // The packet's sequence number and content become the session's signal key; with
                // no session, the packet is only logged.
                if (signalDriver != null) {
                    signalDriver.setSignalKey(seq, mediaInfo);
                }
            }

            @Override
            public void onReload() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39540, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onReload();
            }

            // Init success and connection-state changes are not used by this service.
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onRoomConnectStateChange(int state) {
            }
        });
    }
    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39535, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        MvpMessageDispatcher.getInstance().onPause();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39536, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39538, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        MvpMessageDispatcher.getInstance().onResume();
        // The session is released first, then the listener added in setupSignal is removed by the
        // same containerKey.
        if (signalDriver != null) {
            signalDriver.release();
        }
        if (streamPlayer != null) {
            streamPlayer.removeListener(containerKey);
            streamPlayer = null;
        }
    }
}
