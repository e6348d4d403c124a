/*
 * Starts and drives the classroom signal pipeline for one class and lesson. The constructor sets
 * up the signal and page recover singletons, starts the message dispatcher from room data, and
 * attaches a stream player listener that adds or stops recover tasks as the connection changes.
 * Courseware callbacks then complete page recovery, or start the page queue and the signal send
 * thread. Stop adds a recover task, and release and onDestroy tear the singletons down. Each
 * method first asks PatchProxy and returns at once when it reports the call as supported.
 */
package com.dradenor.yike.mvp.message.service;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassRoomDataController;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.message.MvpMessageConfig;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover.SignalRecoverManager;
import com.dradenor.yike.mvp.message.recover.data.RecoverTaskManager;
import com.dradenor.yike.mvp.plugin.ppt.recover.PageRecoverManager;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.resourcedown.live.PageRecoveryCache;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.video.VideoEventDispatcher;
import com.dradenor.yike.mvp.video.VideoEventListener;

/**
 * 分发实现类
 */
@ComponentAlias(name = "非容器化信令驱动服务")
public class SignalDriverOldComponentServiceImpl extends AbsComponentServiceV2 implements SignalDriverService {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed from the class name's hash, so registration in initSignalDriver and removal in
     * onDestroy use the same key without storing it per instance.
     */
    private static final int callbackKey = -SignalDriverOldComponentServiceImpl.class.getName().hashCode();
    /**
     * Kept only so onDestroy can remove the listener. It is nulled there, so a repeated onDestroy
     * skips the removal.
     */
    private StreamPlayerController streamPlayerController;
    private long classId;
    private long lessonId;

    /**
     * All wiring runs inside the constructor, so the dispatcher is running and the listener is
     * attached as soon as the service exists. The host's activity must already be a
     * LiveBaseActivity when this runs.
     */
    public SignalDriverOldComponentServiceImpl(ComponentHost componentHost, StreamPlayerController streamPlayerController, H5PluginController h5PluginController, long classId, long lessonId) {
        super(componentHost);
        this.streamPlayerController = streamPlayerController;
        this.classId = classId;
        this.lessonId = lessonId;
        initSignalDriver(h5PluginController);
    }

    private void initSignalDriver(H5PluginController controller) {
        // When PatchProxy reports support, nothing below runs: no recover managers, no dispatcher
        // and no player listener.
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 41104, new Class[]{H5PluginController.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast throws ClassCastException for any other activity type. The listener callbacks
        // below capture this reference for their stopTask calls.
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
        // SignalRecoverManager takes the ids as strings built by concatenation, so classId 123
        // becomes "123". PageRecoverManager takes the raw longs.
        SignalRecoverManager.getInstance().init(activity, "" + classId, "" + lessonId);
        PageRecoverManager.getInstance().init(activity, classId, lessonId);

        // Every field comes either from the constructor ids or from room data looked up by the
        // same (classId, lessonId) pair. The live room id fills both the live id and the session
        // id.
        MvpMessageConfig config = new MvpMessageConfig();
        config.setUserId(ClassRoomDataController.getClassRoomData(classId, lessonId).info.classId);
        config.setCourseId(classId);
        config.setClassId(lessonId);
        config.setLessonId(ClassRoomDataController.getClassRoomData(classId, lessonId).info.groupInfos.groupId);
        config.setLiveId(RoomData.getLiveRoomId(classId, lessonId));
        config.setSessionId(RoomData.getLiveRoomId(classId, lessonId));
        // The static dispatch with the config runs before interceptors are bound to the H5
        // controller on the dispatcher instance.
        MvpMessageDispatcher.dispatchSignal(config);
        MvpMessageDispatcher.getInstance().setupInterceptors(controller);

        // The recover task is added on disconnect and on reload. It is stopped for this lesson on
        // init success, on reconnect and when student state is restored.
        streamPlayerController.addListener(callbackKey, new VideoEventListener() {
            @Override
            public void onInitSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41112, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                RecoverTaskManager.stopTask(activity, lessonId);
            }

            @Override
            public void onRoomConnectStateChange(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 41113, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only codes 0 and 1 are acted on. 0 adds a recover task, 1 stops it, and any
                // other value does nothing.
                if (i == 0) {
                    ComponentLogger.error("cs-signal-driver", "diff添加，断网，开始任务");
                    RecoverTaskManager.addTask();
                } else if (i == 1) {
                    ComponentLogger.error("cs-signal-driver", "diff添加，断网拉流成功，停止任务");
                    RecoverTaskManager.stopTask(activity, lessonId);
                }
            }

            @Override
            public void onRestoreStudentState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41114, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onRestoreStudentState();
                ComponentLogger.error("cs-signal-driver", "diff添加，课中老师拉流成功，停止任务");
                RecoverTaskManager.stopTask(activity, lessonId);
            }

            @Override
            public void onReload() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41115, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onReload();
                RecoverTaskManager.addTask();
            }

            @Override
            public void onMediaInfo(String key, long checkStreamInterval, String json) {
                if (PatchProxy.proxy(new Object[]{key, new Long(checkStreamInterval), json}, this, changeQuickRedirect, false, 41116, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMediaInfo(key, checkStreamInterval, json);
                // The superclass handling runs first. Then the raw JSON and the check interval go
                // to the video event dispatcher unchanged.
                VideoEventDispatcher.getInstance().dispatch(json, checkStreamInterval);
            }
        });
    }


    @Override
    public void onCourseWareReadyToReceive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("cs-signal-driver", "onCourseWareReadyToReceive -- ");
        // Page recovery is completed only once the courseware reports that it can receive data.
        PageRecoverManager.getInstance().completeRecover();
    }

    @Override
    public void onCourseWareLoadSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("cs-signal-driver", "onCourseWareLoadSuccess -- ");
        // Both the page recover queue and the signal send thread start here, after the courseware
        // has loaded.
        PageRecoverManager.getInstance().startQueue();
        SignalRecoverManager.getInstance().startSendThread();
    }

    @Override
    public void callJs(PptJsAction jsAction, String message) {
        if (PatchProxy.proxy(new Object[]{jsAction, message}, this, changeQuickRedirect, false, 41107, new Class[]{PptJsAction.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The PPT service is looked up on each call. If none is registered, the message is dropped
        // but the call is still logged.
        PPTService pslService = ServiceLocator.getInstance().getService(PPTService.class);
        if (pslService != null) {
            pslService.showTitledMessage(jsAction.getJsName(), message);
        }
        ComponentLogger.error("cs-signal-driver", "call js [ " + jsAction.getJsName() + " ]");

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41108, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass resume runs before the dispatcher is notified.
        super.onResume(owner);
        MvpMessageDispatcher.getInstance().onPause();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41109, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        ComponentLogger.error("cs-signal-driver", "diff添加，onStop，开始任务");
        // Every stop adds a recover task. It stays active until one of the listener's success
        // callbacks stops it.
        RecoverTaskManager.addTask();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike onDestroy, release does not reset the task start time, clear the page recovery
        // cache or remove the player listener.
        MvpMessageDispatcher.getInstance().onResume();
        SignalRecoverManager.getInstance().release();
        MvpMessageDispatcher.release();
        PageRecoverManager.getInstance().release();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41111, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        MvpMessageDispatcher.getInstance().onResume();
        SignalRecoverManager.getInstance().release();
        // Resetting the start time and clearing the page cache happen only on destroy, so a later
        // session starts without leftover recovery state.
        RecoverTaskManager.resetStartTime();
        PageRecoveryCache.clear();
        // The null check and the reset mean the listener is removed at most once, even if
        // onDestroy runs again.
        if (this.streamPlayerController != null) {
            streamPlayerController.removeListener(callbackKey);
            streamPlayerController = null;
        }
        PageRecoverManager.getInstance().release();
    }
}
