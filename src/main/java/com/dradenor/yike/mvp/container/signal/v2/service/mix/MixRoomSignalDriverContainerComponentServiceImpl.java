/*
 * Sets up the signal pipeline for a mixed-mode live room while this component service is being
 * constructed, and tears it down when the host is destroyed. Setup initialises the
 * ContainerManager singleton with a container factory and fills an MvpMessageConfig from class
 * info and room data. It then binds an AttachedSignalDispatcher session and chooses either the
 * Rust long-connection bridge or the recover driver, based on the LCS flags, as the source that
 * feeds the session. Later lifecycle callbacks resume and release the shared MvpMessageDispatcher
 * singleton and release each signal component this service created.
 */
package com.dradenor.yike.mvp.container.signal.v2.service.mix;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.lcs.LcsConfig;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags.LcsSender;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.manager.BizContainer;
import com.dradenor.yike.mvp.container.manager.BizContainerCreator;
import com.dradenor.yike.mvp.container.manager.BizContainerFactory;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.consumer.filter.AttachedSignalDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.service.SignalDriverContainerService;
import com.dradenor.yike.mvp.message.MvpMessageConfig;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover2.RustSignalBridge;
import com.dradenor.yike.mvp.message.recover2.SignalRecoverDriver;
import com.dradenor.yike.mvp.video.StreamPlayerController;

public class MixRoomSignalDriverContainerComponentServiceImpl extends AbsComponentServiceV2
        implements SignalDriverContainerService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Session from binding the dispatcher to the container manager; when LCS is enabled it is
     * registered as a listener on exactly one of the two sources below.
     */
    private SignalSession signalDriver;
    /**
     * Source used when the Rust long connection is enabled; it is started with init() instead of
     * registerCallbacks().
     */
    private RustSignalBridge rustConnection;
    /**
     * Source used when the Rust long connection is off; it also receives the session id read from
     * the config as its message id.
     */
    private SignalRecoverDriver signalManager;
    private StreamPlayerController streamPlayer;
    /**
     * Derived only from the class name, so every instance gets the same id; onDestroy uses it as
     * the key to remove this service's listener from the player.
     */
    private static final int listenerId = -MixRoomSignalDriverContainerComponentServiceImpl.class.getName().hashCode();
    private long courseId;
    private long lessonId;

    /**
     * Fields are assigned before setupMixRoom runs because setup reads courseId, lessonId and
     * streamPlayer.
     */
    public MixRoomSignalDriverContainerComponentServiceImpl(ComponentHost host, StreamPlayerController controller, H5PluginController pluginController, long courseId, long lessonId) {
        super(host);
        streamPlayer = controller;
        this.courseId = courseId;
        this.lessonId = lessonId;
        setupMixRoom(pluginController);
    }

    private void setupMixRoom(H5PluginController pluginController) {
        // Robust hot-patch hook: when a patch handles this method, the original body is skipped.
        // The lifecycle methods below use the same guard.
        if (PatchProxy.proxy(new Object[]{pluginController}, this, changeQuickRedirect, false, 39557, new Class[]{H5PluginController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs before the debug toast below, which posts to the inherited handler.
        ensureHandler();

        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();

        // The factory leaves the choice of BizContainer to BizContainerCreator, keyed by the
        // lesson type that the manager passes in.
        ContainerManager containerManager = ContainerManager.getInstance().init2(activity, courseId, lessonId, new BizContainerFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BizContainer initBizContainer(ContainerManager manager, int lessonType, long courseId, long lessonId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, new Integer(lessonType), new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 39562, new Class[]{ContainerManager.class, Integer.TYPE, Long.TYPE, Long.TYPE}, BizContainer.class);
                if (result.isSupported) {
                    return (BizContainer) result.result;
                }
                return BizContainerCreator.createBizContainer(manager, lessonType, courseId, lessonId);
            }
        });

        MvpMessageConfig config = new MvpMessageConfig();
        config.setClassId(ClassInfoProvider.get(courseId, lessonId).roomInfo.classId);
        config.setCourseId(courseId);
        config.setLessonId(lessonId);
        config.setGroupId(ClassInfoProvider.get(courseId, lessonId).roomInfo.groupInfos.groupId);
        // The live room id serves as both live id and session id; if the lookup throws, both keep
        // their config defaults, and msgId below reads that default.
        try {
            config.setLiveId(RoomData.getLiveRoomId(courseId, lessonId));
            config.setSessionId(RoomData.getLiveRoomId(courseId, lessonId));
        } catch (Exception e) {
        }

        config.setRoomType(RoomType.MIX_ROOM);

        long msgId = config.getSessionId();

        signalManager = new SignalRecoverDriver(activity, streamPlayer, courseId, lessonId, msgId);
        rustConnection = new RustSignalBridge(streamPlayer);

        // Together these two flags choose the signal source, the listener registration and the
        // reported status.
        boolean lcsEnabled = LcsConfig.isLcsEnabled(courseId, lessonId);
        boolean rustLongConn = LcsConfig.isRustLongConnEnabled(courseId, lessonId);

        // The session is bound first so it exists before it is registered on a source.
        signalDriver = new AttachedSignalDispatcher().bind(activity, containerManager, courseId, lessonId);

        // With LCS off, no listener is registered on either source, but one of them is still
        // started below according to rustLongConn.
        if (lcsEnabled) {
            LcsSender.updateFlags(lcsEnabled, rustLongConn);
            if (rustLongConn) {
                rustConnection.registerSignalListener(signalDriver);
            } else {
                signalManager.registerSignalListener(signalDriver);
            }
            // Debug builds only: 3000 ms later a toast shows whether the Rust long connection is
            // on or off.
            if (LiveContext.isDebug()) {
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39563, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ToastUtil.showMessage(rustLongConn ? "rust长连接启用" : "rust长连接关闭");
                    }
                }, 3000);
            }
        }

        // The config is dispatched and the plugin interceptors are installed before either source
        // is started.
        MvpMessageDispatcher.dispatchSignal(config);
        MvpMessageDispatcher.getInstance().setupInterceptors(pluginController);

        if (rustLongConn) {
            rustConnection.init();
        } else {
            signalManager.registerCallbacks();
        }

        // Status code: 0 means LCS off, 1 means LCS through the recover driver, 2 means LCS
        // through Rust. For example, lcsEnabled=true and rustLongConn=false gives 1.
        int lcsStatus = lcsEnabled ? (rustLongConn ? 2 : 1) : 0;
        LcsConfig.reportLcsStatus(lessonId, courseId, msgId, 0, lcsStatus);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39558, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        MvpMessageDispatcher.getInstance().resume();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39559, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39561, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // The shared dispatcher is released first, then each component. The null checks let
        // destroy run even if a component was never assigned.
        MvpMessageDispatcher.getInstance().release();

        if (signalDriver != null) {
            signalDriver.release();
        }
        if (streamPlayer != null) {
            streamPlayer.removeListener(listenerId);
            // Clearing the player means a second destroy skips listener removal.
            streamPlayer = null;
        }
        if (rustConnection != null) {
            rustConnection.release();
        }
        if (signalManager != null) {
            signalManager.release();
        }
    }
}
