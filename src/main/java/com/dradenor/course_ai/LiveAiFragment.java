/*
 * Hosts an AI classroom screen inside a room activity. onCreate takes the host as a RoomContext
 * and reads its room data as LiveAiRoomInfo, so it must run before inflateView. inflateView wraps
 * the container view in a layout provider and, when room data exists, registers a fixed series of
 * services with the shared ServiceLocator, each given course and lesson ids and a region of the
 * layout. The services reach each other through ServiceLocator lookups, for example PlayerControl
 * for progress tracking and replay. finishWithResult records the play position, flushes logs,
 * returns lesson and course ids to the caller and closes the host; the finish-class dialog and the
 * log-off service both lead to it.
 */
package com.dradenor.course_ai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.RoomContext;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.live.progresstrack.ProgressTrackManager;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.container.AiContainerComponentServiceImpl;
import com.dradenor.course_ai.container.AiSplitResLoadComponentServiceImpl;
import com.dradenor.course_ai.net.NetDialogServiceImpl;
import com.dradenor.course_ai.player.AiPlayerService;
import com.dradenor.course_ai.player.AiRoomPlayerServiceImpl;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.player.controller.AiControllerBarServiceImpl;
import com.dradenor.course_ai.service.FrameLayoutProvider;
import com.dradenor.course_ai.service.SizeAwareService;
import com.dradenor.course_ai.service.finish.FinishClassContract;
import com.dradenor.course_ai.service.finish.FinishClassDialog;
import com.dradenor.course_ai.service.finish.FinishClassServiceImpl;
import com.dradenor.course_ai.service.interact.AiInteractResultServiceImpl;
import com.dradenor.course_ai.service.logout.ForceLogoutServiceImpl;
import com.dradenor.course_ai.service.logout.LogOffClaasServiceImpl;
import com.dradenor.course_ai.service.menu.AiMenuServiceImpl;
import com.dradenor.course_ai.service.score.AiScoreComponentServiceImpl;
import com.dradenor.course_ai.signal.AiInteractManager;
import com.dradenor.course_ai.signal.AiSignalDriverContainerServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentService;

public class LiveAiFragment<Act extends RoomContext> extends LiveBaseFragment {
    private static final Logger log = new Logger("LiveAiFragment", true);

    /**
     * Root container found in inflateView; the layout provider built over it supplies the top,
     * bottom, left, right and center containers handed to the services.
     */
    protected FrameLayout containerView;

    /**
     * Does nothing in this class.
     */
    public void onExit() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_activity_ai_container;
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up the view inside the layout from getLayoutId, so the layout must already be
        // inflated when this runs.
        containerView = (FrameLayout) findView(R.id.fl_ai_container);

        // 创建布局服务
        roomService = (FrameLayoutProvider) new AiRoomContainerServiceImpl(ServiceLocator.getInstance(), roomInfo, containerView).register();
        // Without room data the fragment shows a toast, finishes the host unless it is null or
        // already destroyed, and returns before initComponents, so no component service is
        // registered.
        if (roomInfo == null) {
            log.e("initView", "当前直播间数据异常");
            ToastUtil.showToast("当前直播间数据异常");
            final FragmentActivity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                log.e("initView", "finish activity");
                activity.finish();
            }
            return;
        }

        initComponents();
    }

    /**
     * Each step registers its services on the ServiceLocator singleton; the steps run in the
     * numbered order below, with the net dialog and score services last.
     */
    private void initComponents() {
        // 1. 初始化加载状态监听服务
        initLoadingStatusService();

        // 2. 信号驱动服务
        initSignalDriver();

        // 3. 初始化播放器相关服务
        initPlayerServices();

        // 4. 初始化退出相关服务
        initLogoutServices();

        // 5. 初始化互动结果服务
        initInteractResultService();

        // 6. 初始化菜单服务
        initMenuService();

        // 7. 初始化容器组件
        initContainerService();

        // 8. 初始化素材加载
        initSplitResLoad();

        // 网络弹窗统一管理
        initNetDialogService();

        initScoreService();
    }

    private void initScoreService() {
        new AiScoreComponentServiceImpl(ServiceLocator.getInstance()).register();
    }

    private void initNetDialogService() {
        new NetDialogServiceImpl(ServiceLocator.getInstance()).register();
    }

    private void initSplitResLoad() {
        // Reads roomInfo.roomInfo directly; it runs only after inflateView has confirmed roomInfo
        // is not null.
        new AiSplitResLoadComponentServiceImpl(ServiceLocator.getInstance(), roomInfo.roomInfo.courseId,
                roomInfo.roomInfo.lessonId).register();
    }

    private void initSignalDriver() {
        new AiSignalDriverContainerServiceImpl(ServiceLocator.getInstance(),
                roomInfo.roomInfo.courseId, roomInfo.roomInfo.lessonId).register();
    }

    private void initContainerService() {
        // Both ids stay 123 when roomInfo or its inner roomInfo is null; otherwise they are copied
        // from the room data.
        long courseId = 123;
        long lessonId = 123;
        if (roomInfo != null) {
            if (roomInfo.roomInfo != null) {
                courseId = roomInfo.roomInfo.courseId;
                lessonId = roomInfo.roomInfo.lessonId;
            }
        }

        new AiContainerComponentServiceImpl(ServiceLocator.getInstance(), roomService.getLeftContainer(), courseId, lessonId).register();
    }


    private void initFinishClass() {
        // onShown and onInitFailed do nothing; onExit closes the room with a result, and onReview
        // restarts playback through PlayerControl.
        FinishClassContract.FinishClassCallback callback = new FinishClassContract.FinishClassCallback() {
            @Override
            public void onShown() {

            }

            @Override
            public void onExit() {
                finishWithResult();
            }

            @Override
            public void onInitFailed() {

            }

            @Override
            public void onReview() {
                // Looked up when the user picks review, so it finds the player registered by
                // initPlayerServices; if none is registered, nothing happens.
                PlayerControl playerControl = ServiceLocator.getInstance().getService(PlayerControl.class);
                if (null != playerControl) {
                    playerControl.reset();
                }
            }
        };
        //完课弹窗
        FinishClassDialog dialog = new FinishClassDialog(baseActivity.getHostActivity(), roomInfo.roomInfo.lessonId, roomInfo.roomInfo.courseId, roomInfo.roomInfo.liveRoomId);
        // The finish-class service receives both the dialog and the callback above, which is how
        // dialog actions reach this fragment.
        new FinishClassServiceImpl(ServiceLocator.getInstance(), dialog, callback).register();

    }

    public void finishWithResult() {
        Activity activity = baseActivity.getHostActivity();
        // An invalid host returns early, so no progress is tracked and no result is set.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        // 记录播放进度
        final PlayerControl playerControl = ServiceLocator.getInstance().getService(PlayerControl.class);
        // With no registered player the progress record is skipped, but the result is still set
        // and the activity still finishes.
        if (null != playerControl) {
            // The position is divided by 1000 and truncated to int, so 95500 is recorded as 95.
            ProgressTrackManager.getInstance().trackProgress(-1, (int) (playerControl.getCurrentPosition() / 1000),
                    "正常退出");
        }

        // Flushed before finish so log entries written during exit are not held back.
        LiveLogger.flush();

        // 设置返回数据
        Intent intent = new Intent();
        // The caller receives these two ids under these keys in the result intent.
        intent.putExtra("live_class_lesson_id", roomInfo.roomInfo.lessonId);
        intent.putExtra("live_class_course_id", roomInfo.roomInfo.courseId);
        // The caller gets 8713 as the resultCode in onActivityResult.
        activity.setResult(8713, intent);

        // 关闭页面
        activity.finish();
    }

    /**
     * Host activity as a RoomContext, assigned in onCreate; finishWithResult and the finish dialog
     * use its host activity.
     */
    RoomContext baseActivity;
    /**
     * Assigned in onCreate from the host's room data; a null value makes inflateView close the
     * screen.
     */
    private LiveAiRoomInfo roomInfo;
    /**
     * Layout provider registered in inflateView; it is the only source of the container regions
     * passed to the services.
     */
    private FrameLayoutProvider roomService;

    private void initMenuService() {
        new AiMenuServiceImpl(ServiceLocator.getInstance(),
                roomInfo.roomInfo.courseId, roomInfo.roomInfo.lessonId, roomInfo.roomInfo.liveRoomId, roomService.getCenterContainer()).register();
    }

    private void initInteractResultService() {
        new AiInteractResultServiceImpl(ServiceLocator.getInstance(), roomInfo.roomInfo.courseId, roomInfo.roomInfo.lessonId).register();
    }

    private void initLogoutServices() {
        // The log-off service gets exitFromLogOff as its callback, so logging off goes through
        // finishWithResult.
        new LogOffClaasServiceImpl(ServiceLocator.getInstance(),
                roomInfo.roomInfo.courseId, roomInfo.roomInfo.lessonId, this::exitFromLogOff).register();

        new ForceLogoutServiceImpl(ServiceLocator.getInstance(),
                roomInfo.roomInfo.courseId,
                roomInfo.roomInfo.lessonId,
                roomInfo.stuInfo.milliSecond
        ).register();

        // The finish-class dialog service is registered along with the logout services.
        initFinishClass();
    }

    private void exitFromLogOff() {
        finishWithResult();
    }

    /**
     * The controller bar uses the bottom container, while the player and the player business
     * service share the top container.
     */
    private void initPlayerServices() {
        // ControllerBar
        new AiControllerBarServiceImpl(ServiceLocator.getInstance(),
                roomInfo.roomInfo.courseId, roomInfo.roomInfo.lessonId, roomInfo.roomInfo.liveRoomId, roomService.getBottomContainer(), getBaseActivity()).register();

        // 播放器
        new AiPlayerService(ServiceLocator.getInstance(),
                roomInfo.roomInfo.courseId, roomInfo.roomInfo.lessonId, roomInfo.roomInfo.liveRoomId, roomService.getTopContainer()).register();

        // 播放器业务服务
        new AiRoomPlayerServiceImpl(ServiceLocator.getInstance(),
                roomInfo.roomInfo.courseId, roomInfo.roomInfo.lessonId, roomService.getTopContainer(), getBaseActivity()).register();
    }

    private void initLoadingStatusService() {
        // onReset leaves the classroom through LogoutComponentService if one is registered.
        // onProgress acts only when the value is exactly 1: it sets the size to 1 by 1 and reloads
        // signals, so 0 or 2 is ignored.
        SizeAwareService.SizeCallback sizeCallback = new SizeAwareService.SizeCallback() {
            @Override
            public void onReset() {
                final LogoutComponentService logoutService
                        = ServiceLocator.getInstance().getService(LogoutComponentService.class);
                if (logoutService != null) {
                    logoutService.exitClassroom();
                }
            }

            @Override
            public void onProgress(int loadingProgress) {
                if (loadingProgress == 1) {
                    SizeAwareService sizeService
                            = ServiceLocator.getInstance().getService(SizeAwareService.class);
                    if (sizeService != null) {
                        sizeService.setSize(1, 1);
                    }

                    AiInteractManager.reloadSignal();
                }
            }
        };
        // The loading status view lives in the right container, and this callback is how it
        // reports resets and progress.
        final AiRoomLoadingStatusServiceImpl loadingStatusService
                = new AiRoomLoadingStatusServiceImpl(ServiceLocator.getInstance(),
                roomService.getRightContainer(), sizeCallback);
        loadingStatusService.register();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must implement RoomContext, or this cast throws ClassCastException.
        baseActivity = (RoomContext) getBaseActivity();
        // The room data is cast to LiveAiRoomInfo; a null result is caught later in inflateView.
        roomInfo = (LiveAiRoomInfo) baseActivity.getRoomData();
        // Logged at error level; string concatenation prints "null" when there is no room data.
        log.e("roomData", roomInfo + "");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records the position when the screen goes to the background, using the same seconds
        // conversion as finishWithResult but a different reason label.
        final PlayerControl playerControl = ServiceLocator.getInstance()
                .getService(PlayerControl.class);
        if (null != playerControl) {
            ProgressTrackManager.getInstance().trackProgress(-1, (int) (playerControl.getCurrentPosition() / 1000),
                    "压后台");
        }
    }

}
