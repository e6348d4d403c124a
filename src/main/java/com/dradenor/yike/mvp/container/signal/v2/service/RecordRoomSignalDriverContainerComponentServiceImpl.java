/*
 * Builds and owns the signal pipeline for one room, identified by its course and plan ids. The
 * constructor records whether the room is a record room and then runs the whole setup at once. It
 * may preload a local merged signal file, fills a message config from the room caches and starts
 * the message dispatcher. It then creates the container manager, binds a signal session to it, and
 * hands that session to one of two signal triggers chosen by the record-room flag. The same flag
 * later picks which trigger is reset or unbound on destroy, so setup and teardown must stay paired
 * per branch.
 */
package com.dradenor.yike.mvp.container.signal.v2.service;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig;
import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.state.RoomStateHelper;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.manager.BizContainer;
import com.dradenor.yike.mvp.container.manager.BizContainerCreator;
import com.dradenor.yike.mvp.container.manager.BizContainerFactory;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalRestore;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.message.MvpMessageConfig;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.record.service.controlbar.RecordSignalTrigger;
import com.dradenor.yike.mvp.record.service.controlbar.RecordSignalTrigger2;
import com.dradenor.yike.mvp.record.signals.RecordSignalManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import java.util.List;

import org.json.JSONArray;

public class RecordRoomSignalDriverContainerComponentServiceImpl
        extends AbsComponentServiceV2
        implements SignalDriverContainerService {
    /**
     * Static hook read by every PatchProxy check below; when a Robust patch reports a call as
     * supported, the method returns the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Session returned by SignalRestore.bind during setup; onDestroy releases it only if it is not
     * null.
     */
    private SignalSession signalDriver;
    private StreamPlayerController streamPlayerController;
    /**
     * Negative hash of this class name, used as the key when this service's listener is removed
     * from the player controller on destroy.
     */
    private static final int controllerListenerKey = -RecordRoomSignalDriverContainerComponentServiceImpl.class.getName().hashCode();
    private long courseId;
    private long planId;
    /**
     * Computed once from the course and plan ids. It decides the local-file preload, the trigger
     * type, the config flags, the reported room state and the teardown path.
     */
    private boolean isRecordRoom;

    /**
     * 初始化信令服务
     */
    public RecordRoomSignalDriverContainerComponentServiceImpl(
        ComponentHost componentHost,
        StreamPlayerController controller,
        H5PluginController pluginController,
        long courseId,
        long planId) {
        super(componentHost);
        this.streamPlayerController = controller;
        this.courseId = courseId;
        this.planId = planId;
        // Must be set before initSignalDriver runs, because that method branches on it throughout.
        this.isRecordRoom = RoomStateHelper.isRecordRoom(courseId,planId);
        initSignalDriver(pluginController);
    }

    /**
     * Order matters here: the handler is ensured before the delayed toast posts on it, the
     * dispatcher gets its config before interceptors are installed, and the container manager must
     * exist before the signal session is bound to it.
     */
    private void initSignalDriver(H5PluginController pluginController) {
        if (PatchProxy.proxy(new Object[]{pluginController}, this, changeQuickRedirect, false, 39546, new Class[] { H5PluginController.class }, Void.TYPE).isSupported) {
            return;
        }
        ensureHandler();
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();

        // For non-record rooms whose init config switches on the local signal source, the merged
        // signal file is loaded synchronously. This happens only if the signal manager holds no
        // signals yet, so repeated setup does not reload it.
        if(!isRecordRoom){
            TeachingInitroom value = InitRoomCache.getInstance().getValue(courseId, planId);
            if (value != null) {
                try {
                    if (StyleConfigDTO.isSwitchOn(value.studentTplConf.styleConfigDTO.signoLocalSource.type)) {
                        if(!RecordSignalManager.getInstance().hasSignals()){
                            long liveRoomId = StepInfoCache.getInstance().getValue(courseId, planId).getLiveRoomId();
                            String mergeSignalPath = DownloadPathHelper.getMergeSignalPath(courseId, planId,liveRoomId);
                            SignalLogger.debug("cs-signal-driver","重新读取信令文件- "+ mergeSignalPath);
                            RecordSignalManager.getInstance().initSync(courseId,planId,mergeSignalPath);
                        }
                    }
                }catch (Exception e){
                    // A null anywhere in the nested config chain lands here, so a partial config
                    // skips the preload instead of failing setup.
                    e.printStackTrace();
                }

            }
        }

        /**
         * 设置所有变量
         */
        MvpMessageConfig config = new MvpMessageConfig();

        // The room data lookup is not guarded, so setup requires ClassRoomData to already hold
        // this course and plan.
        config.setUserId(ClassRoomData.ClassInfoProvider.getRoomData(courseId,planId).classInfo.classId);
        config.setCourseId(courseId);
        config.setClassId(planId);
        config.setLessonId(ClassRoomData.ClassInfoProvider.getRoomData(courseId,planId).classInfo.groupInfos.groupId);
        config.setLiveId(RoomData.getLiveRoomId(courseId,planId));
        // The session id reuses the live room id.
        config.setSessionId(RoomData.getLiveRoomId(courseId,planId));

        // 设置公共参数
        // 当前信令使用 Rust 链接
        config.setRoomType(RoomType.LBP_ROOM);

        // The teaching plan's filter blacklist is serialized with Gson so it can be passed to
        // LbpConfig as a JSON string.
        String liveSignalFilterBlackPages = JsonUtil.getGson().toJson(ClassRoomData.ClassInfoProvider.getRoomData(courseId,planId)
                .teachingPlan.studentTplConf.styleConfigDTO.signoFilterBlacklist);

        long liveRoomId = StepInfoCache.getInstance().getValue(courseId, planId).getLiveRoomId();
        String mergeSignalPath = DownloadPathHelper.getMergeSignalPath(courseId, planId,liveRoomId);

        // Yields a JSON array of interact ids whose playback anchor is disabled, or an empty
        // string when no statuses are configured.
        String disabledInteractIds = collectDisabledPlaybackInteractIds(InitRoomCache.getInstance().getValue(courseId, planId));

        // The second argument is a fixed true. The merge path is passed whether or not the file
        // was preloaded above.
        config.setLbpConfig(new LbpConfig(liveSignalFilterBlackPages, true, mergeSignalPath, disabledInteractIds, isInteractionFullyRestored()));

        // 数字人高清信令
        try {
            // The high-definition config is set only when the preloading data carries both a
            // segment sequence and ti info. Any exception leaves HdConfig unset and is only
            // logged.
            TeachingPreloading preloading = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(courseId, planId);
            if (preloading != null
                    && preloading.playVideoRules != null
                    && preloading.playVideoRules.segmentsSeq != null
                    && preloading.playVideoRules.tiInfo != null) {
                Gson jsonParser = new Gson();

                config.setHdConfig(new HdConfig(
                        BigReaderStateUtil.INSTANCE.getLcrHDOpen(courseId, planId),
                        jsonParser.toJson(preloading.playVideoRules.segmentsSeq),
                        jsonParser.toJson(preloading.playVideoRules.tiInfo)));
            }
        } catch (Exception e) {
            Log.i("tag5","数字人数据解析异常");
        }

        // Both flags receive the same record-room value.
        ConfigFlags.INSTANCE.configure(isRecordRoom,isRecordRoom);

        // 初始化消息接受分发管理类
        MvpMessageDispatcher.dispatchSignal(config);

        // Interceptors are installed only after dispatchSignal has received the config.
        MvpMessageDispatcher.getInstance().setupInterceptors(pluginController);

        //初始化业务容器管理类
        ContainerManager containerManager = ContainerManager.getInstance().init2(
            activity, courseId, planId,
            new BizContainerFactory() {
                // The container manager calls back this factory to build each business container
                // by type; unless patched, it delegates to BizContainerCreator.
                @Override
                public BizContainer initBizContainer(ContainerManager containerManager, int containerType, long courseId, long planId) {
                    PatchProxyResult result = PatchProxy.proxy(
                        new Object[]{containerManager, containerType, courseId, planId},
                        this,
                        changeQuickRedirect,
                        false,
                        39553,
                        new Class[]{ContainerManager.class, Integer.TYPE, Long.TYPE, Long.TYPE},
                        BizContainer.class
                    );
                    if (result.isSupported) {
                        return (BizContainer) result.result;
                    }
                    return BizContainerCreator.createBizContainer(
                        containerManager,
                        containerType,
                        courseId,
                        planId
                    );
                }
            }
        );

        // 初始化信令调度器
        signalDriver = new SignalRestore().bind(activity, containerManager,courseId, planId);

        // Record rooms bind through RecordSignalTrigger2 and other rooms through
        // RecordSignalTrigger; onDestroy mirrors this choice when it cleans up.
        if (isRecordRoom) {
            //绑定信令
            RecordSignalTrigger2.getInstance().bindSignals(signalDriver, containerManager, courseId, planId);
        } else {
            //回放信令服务
            RecordSignalTrigger.getInstance().bind(signalDriver,containerManager,courseId,planId);
        }

        // 延迟提示 Rust 长连接状态
        if (LiveContext.isRustLongConnEnabled()) {
            // Posts once, three seconds later, and only when the Rust long connection is enabled;
            // the toast text is chosen by isRecordRoom.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39554, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtil.show(isRecordRoom ? "rust长连接启用" : "rust长连接关闭");
                }
            }, 3000L);
        }

        // Reuses the live room id read above and passes 2 as the last argument for record rooms, 0
        // otherwise.
        RoomStateHelper.reportRoomState(courseId,planId,liveRoomId,1,isRecordRoom?2:0);
    }

    /**
     * Returns true only when the init-room interactionRestoredConf exists with type 1. A missing
     * cache entry or any null along the chain is caught, logged and treated as false.
     */
    private boolean isInteractionFullyRestored() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39547, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            StyleConfigDTO.InteractionFullyRestoredDTO interactionFullyRestoredDTO = InitRoomCache.getInstance().getValue(this.courseId, this.planId).studentTplConf.styleConfigDTO.interactionRestoredConf;
            if (interactionFullyRestoredDTO != null) {
                if (interactionFullyRestoredDTO.type.intValue() == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            SignalLogger.logger.e("cs-signal-driver", "initRustLiveTwoStyle", e);
        }
        return false;
    }

    /**
     * The method is static, so the patch check passes null as the receiver. For example, statuses
     * for ids A (flag 1) and B (flag 0) give an array holding only A. Statuses with no flag 1 give
     * an empty array string, while a null initroom or an empty list gives an empty string.
     */
    private static String collectDisabledPlaybackInteractIds(TeachingInitroom initroom) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{initroom}, null, changeQuickRedirect, true, 39548, new Class[] { TeachingInitroom.class }, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (initroom == null || initroom.interactInitConf.interactAnswerStatus.isEmpty()) {
            return "";
        }
        List<TeachingInitroom.InteractInitConf.InteractAnswerStatus> disabledList = initroom.interactInitConf.interactAnswerStatus;
        JSONArray disabledArray = new JSONArray();
        for (TeachingInitroom.InteractInitConf.InteractAnswerStatus s : disabledList) {
            if (s.disablePlaybackAnchorPoint == 1) {
                disabledArray.put(s.interactId);
            }
        }
        return disabledArray.toString();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[] { owner }, this, changeQuickRedirect, false, 39549, new Class[] { LifecycleOwner.class }, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // After the base resume handling, calls the shared dispatcher's onPause hook.
        MvpMessageDispatcher.getInstance().onPause();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[] { owner }, this, changeQuickRedirect, false, 39550, new Class[] { LifecycleOwner.class }, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[] { owner }, this, changeQuickRedirect, false, 39552, new Class[] { LifecycleOwner.class }, Void.TYPE).isSupported) {
            return;
        }
        // Teardown releases the session, detaches the player listener and then resets or unbinds
        // whichever trigger the setup branch bound.
        super.onDestroy(owner);
        MvpMessageDispatcher.getInstance().onResume();
        if (signalDriver != null) {
            signalDriver.release();
        }
        if (streamPlayerController != null) {
            this.streamPlayerController.removeListener(controllerListenerKey);
            // Dropping the reference makes a second destroy skip the listener removal.
            this.streamPlayerController = null;
        }
        if (isRecordRoom) {
            RecordSignalTrigger2.getInstance().onReset();
        } else {
            // 回放播放时，释放信令
            RecordSignalManager.getInstance().release();
            RecordSignalTrigger.getInstance().unbind();
        }
    }
}
