/*
 * Drives a screenshot-and-label flow for a lesson room. setOverlayVisible asks for storage
 * permission; doScreenShot then checks the network, live status, PPT visibility and interaction
 * state, picks a player source, and hands the container to a CaptureController. The controller
 * reports back through the LabelCaptureCallback methods, which are forwarded to its capture state.
 * onCaptured moves to the main thread and gives LessonLabelHelper the bitmap, a video time and a
 * count so it can show the label view. Most methods first offer the call to PatchProxy and return
 * early when a patch handles it.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.permission.PermissionDialog;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.callback.PlayerCallback;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.plugin.camerafull.service.CameraFullScreenService;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.branch.view.BranchView;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.CaptureConfig;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.RemoteScreenCapture;
import com.dradenor.yike.mvp.plugin.ppt.capture.label.LabelCaptureCallback;
import com.dradenor.yike.mvp.plugin.ppt.capture.label.LessonLabelHelper;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONObject;

@ComponentAlias(name = "容器化截屏插件")
public class ContainerCaptureComponentServiceImpl extends AbsComponentService implements
        LabelCaptureCallback, CaptureService {
    /**
     * Static slot that every PatchProxy.proxy call in this class reads to find a patch for the
     * current method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by setOverlayVisible before the permission request. doScreenShot reads it to decide
     * whether the network and marking checks apply, and isCaptureEnabled returns it.
     */
    boolean overlayVisible;
    private ViewGroup container;
    private CaptureController captureController;
    private UserStatusManager userStatusManager;
    private LessonLabelHelper labelHelper;
    private long lessonId, courseId;
    /**
     * Read once in the constructor from the channel's player config. onCaptured uses it to choose
     * between labelBitmap and labelBitmapAsync for every capture of this instance.
     */
    private boolean playerAsync = false;
    private MvpVideoPlayerPresenter videoPresenter;

    public ContainerCaptureComponentServiceImpl(ComponentServices.ComponentHost host,
            MvpVideoPlayerPresenter video, ViewGroup container,
            UserStatusManager userStatusManager,
            long lessonId, long courseId) {
        super(host);
        // Loads the shared player config only when it has not been loaded yet, so isPlayerAsync
        // below has a config to read.
        if (PlayerConfig2.configJson == null) {
            PlayerConfig2.loadConfig();
        }
        playerAsync = PlayerConfig2.isPlayerAsync(AppContextHolder.getChannel());

        this.videoPresenter = video;
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.lessonId = lessonId;
        this.courseId = courseId;
        // The controller and label helper are created once per service and never replaced, so the
        // null checks on captureController in later methods do not fire after construction.
        captureController = new CaptureController();
        labelHelper = new LessonLabelHelper();
    }


    /**
     * 更新截屏可用状态
     *
     * @param enable 是否允许截屏
     */
    @Override
    public void setCaptureEnabled(boolean enable) {
        // Forwards the flag straight to the controller's capture state; nothing is stored on this
        // service.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47536, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (captureController != null) {
            captureController.captureState.setCaptureEnabled(enable);
        }
    }

    @Override
    public void onCaptureError(String pptUrl) {
        // Passes the failing PPT URL to the capture state, which owns any reaction to the error.
        if (PatchProxy.proxy(new Object[]{pptUrl}, this, changeQuickRedirect, false, 47537, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (captureController != null) {
            captureController.captureState.onCaptureError(pptUrl);
        }
    }

    @Override
    public void onLabelText(String labelKey, String text) {
        if (PatchProxy.proxy(new Object[]{labelKey, text}, this, changeQuickRedirect, false, 47538, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the label key is handed on; the state selects that label.
        if (captureController == null) return;
        captureController.captureState.selectLabel(labelKey);
    }

    @Override
    public void setLabelVisible(boolean b) {
    }

    /**
     * 请求存储权限，获得后开始截图
     */
    @Override
    public void setOverlayVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47539, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is stored even when the activity turns out to be destroyed below, so a later
        // isCaptureEnabled still reports the requested value.
        overlayVisible = visible;
        final Activity activity = (Activity) getHost().getActivity();
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        // The rationale text comes from a string resource; the callback decides whether a capture
        // starts.
        PermissionDialog.requestPermission(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}
                , activity.getString(2131821661),
                new PermissionDialog.DialogCallback() {
                    @Override
                    public void hasPermissions() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47557, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        super.hasPermissions();
                        // Routing an already-granted permission through confirm means both the
                        // granted and the newly confirmed paths reach doScreenShot the same way.
                        confirm();
                    }

                    @Override
                    public void confirm() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47558, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        super.confirm();
                        doScreenShot(activity);
                    }

                    @Override
                    public void cancel() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47559, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        super.cancel();
                        // Denial ends the flow with a toast; no capture starts and overlayVisible
                        // keeps the value set above.
                        ToastUtil.showText("要开启存储权限才能截图哦~");
                    }
                });
    }


    /**
     * 检查截图条件，选择截图方式后开始截图
     */
    private void doScreenShot(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 47540, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        PPTService pptService = getHost().getService(PPTService.class);
        boolean isPPTShow = pptService != null && pptService.isPptShowing();
        // The checks run in a fixed order, and each failing one returns before the controller is
        // touched. For example, with overlayVisible true and no network, the network toast shows
        // and neither the marking rules nor the PPT state are checked.
        if (overlayVisible && !NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(2131821263);
            return;
        }
        // Marking rules apply only to an overlay request in a live scene; canMark shows its own
        // toast when it refuses, so nothing more is shown here.
        if (overlayVisible && isLiveScene() && !canMark()) {
            return;
        }
        // A missing PPTService also counts as not showing, so every later line can rely on
        // pptService being present.
        if (!isPPTShow) {
            ToastUtil.showToast("当前不能截图");
            return;
        }
        // While the controller reports capture enabled, a second request only shows the
        // in-progress toast and does not restart the capture.
        if (captureController.isCaptureEnabled()) {
            ComponentLogger.debug("CaptureComponentServiceImpl",
                    "正在截图");
            ToastUtil.showToast("正在截图中...");
            return;
        }
        String pptUrl = pptService == null ? "streamId_ufo_>>>" : pptService.getPptUrl();
        ComponentLogger.debug("CaptureComponentServiceImpl",
                "设置截图流id： " + pptUrl);

        CameraFullScreenService cameraService = ComponentServices.ServiceLocator
                .getInstance().getService(CameraFullScreenService.class);
        // halfRoom is true for either a half-type room or a mix room and is passed on to the
        // controller unchanged.
        boolean halfRoom = RoomData.isHalfType((int) RoomData.getRoomType(lessonId, courseId))
                || RoomData.isMixRoom(lessonId, courseId);

        // Starts at 2 so that without an InteractService the choice below never takes the
        // player-service branch.
        int chatStatus = 2;
        InteractService interactService = ComponentServices
                .ServiceLocator.getInstance().getService(InteractService.class);
        if (interactService != null) {
            chatStatus = interactService.getChatStatus();
            // When an InteractService exists but reports its flow disabled, the capture is refused
            // before any player is chosen.
            if (!interactService.isFlowEnabled()) {
                ToastUtil.showToast("当前不能截图");
                return;
            }
        }

        RemoteScreenCapture remoteScreenCapture;
        BranchView branchView = ComponentServices.ServiceLocator.getInstance()
                .getService(BranchView.class);
        // The source is chosen in priority order: a continuable branch view wins even when
        // chatStatus is 1. A continuable but unfinished branch refuses the capture. With no
        // continuable branch, chatStatus 1 uses the player service and any other value uses the
        // main video presenter.
        if (branchView != null && branchView.isContinuable()) {
            if (!branchView.isFinished()) {
                ToastUtil.showToast("当前不能截图");
                return;
            }
            // Each lambda adapts one of the player helpers below to the RemoteScreenCapture shape
            // (tag, callback, url), so the controller can call any source the same way.
            remoteScreenCapture = (tag, callback, url) ->
                    attachBranchPlayer(branchView, tag, callback, url);
        } else if (chatStatus == 1) {
            remoteScreenCapture = (tag, callback, url) ->
                    preparePlayer(tag, callback, url);
        } else {
            remoteScreenCapture = this::prepareVideo;
        }
        // This service is passed as the callback, so the controller's results come back through
        // onCaptured, onLabelSize and the other overrides. The second flag is true only when
        // liveStatus equals 1, and the third only when a camera service exists and is full screen.
        captureController.startCapture(container, activity, new CaptureConfig(
                true,
                userStatusManager.liveStatus == 1,
                cameraService != null && cameraService.isFullScreen(),
                PluginType.MATH_LIVE,
                pptUrl), halfRoom, remoteScreenCapture, this);
    }

    /**
     * @brief 由分支服务的播放器截图
     */
    private static void attachBranchPlayer(BranchView branchView, String other, PlayerCallback callback,
            String source) {
        if (PatchProxy.proxy(new Object[]{branchView, other, callback, source}, null, changeQuickRedirect, true, 47553, new Class[]{BranchView.class, String.class, PlayerCallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The branch view's player loads the source URL and reports through the controller's
        // callback.
        branchView.attachPlayer(source, callback);
    }

    /**
     * @brief 由播放服务截图
     */
    private static void preparePlayer(String other, PlayerCallback callback, String source) {
        if (PatchProxy.proxy(new Object[]{other, callback, source}, null, changeQuickRedirect, true, 47552, new Class[]{String.class, PlayerCallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PlayerComponent playerService = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);
        // Without a PlayerComponent, the callback, if any, receives ERROR_PLAYER at once, so the
        // controller is not left waiting for a result.
        if (playerService != null) {
            playerService.prepare(source, callback);
        } else {
            if (callback != null) {
                callback.onError(PlayerCallback.ErrorType.ERROR_PLAYER, "找不到播放服务");
            }
        }
    }

    /**
     * @brief 由主讲播放器截图
     */
    private void prepareVideo(String other, PlayerCallback callback, String source) {
        if (PatchProxy.proxy(new Object[]{other, callback, source}, this, changeQuickRedirect, false, 47551, new Class[]{String.class, PlayerCallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates with the tag, callback and source in the order the presenter's prepare
        // expects.
        videoPresenter.prepare(other, callback, source);
    }

    /**
     * @return 是否可以打标签
     */
    private boolean canMark() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47541, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // liveStatus 2 or 4 refuses with the teaching-state toast, and 0 refuses with the
        // not-yet-started toast. Any other value, for example 1, allows marking.
        if (userStatusManager.liveStatus == 2
                || userStatusManager.liveStatus == 4) {
            ToastUtil.showToast("老师授课状态下才能标记哦");
            return false;
        } else if (userStatusManager.liveStatus == 0) {
            ToastUtil.showToast("到正式开课时间点后才能标记哦");
            return false;
        }
        return true;
    }


    @Override
    public void onLabelSize(String id, int childW, int imageH) {
        if (PatchProxy.proxy(new Object[]{id, new Integer(childW), new Integer(imageH)}, this, changeQuickRedirect, false, 47542, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Also checks the capture state for null before forwarding the child width and image
        // height under the given label id.
        if (captureController != null && captureController.captureState != null) {
            captureController.captureState.onLabelSize(id, childW, imageH);
        }
    }

    /**
     * 复位截图控制器的截图状态
     */
    public void stopCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47543, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the controller; clearCapture and onCapturePreviewDismissed both end here.
        if (captureController != null) {
            captureController.stopCapture();
        }
    }

    /** Same as {@link #stopCapture()}. */
    public void clearCapture() {
        stopCapture();
    }

    /** The label preview was closed: the capture is over. */
    public void onCapturePreviewDismissed() {
        stopCapture();
    }

    @Override
    public boolean isCaptureEnabled() {
        // Reports the overlay flag from the last setOverlayVisible call, not the controller's
        // capture state that doScreenShot checks.
        return overlayVisible;
    }

    /**
     * @brief 截图处理
     */
    @Override
    public void onCaptured(final Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 47544, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posting to a Handler on the main Looper runs the labelling on the main thread, whatever
        // thread onCaptured is called on, and after the current main-thread work finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47560, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // playerAsync was fixed in the constructor, so every capture of this instance
                // takes the same branch.
                if (playerAsync) {
                    labelBitmapAsync(bitmap);
                } else {
                    labelBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 给Bitmap标注标记
     *
     * @param bitmap Bitmap
     */
    private void labelBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 47545, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        long videoTime = -1;
        int count = -1;
        // A live scene reads the time synchronously from the main presenter and uses
        // defaultTagType as the count. Other scenes use the PlayerComponent value divided by 1000
        // with sDefaultCount, and abort with a log when that service is absent.
        if (isLiveScene()) {
            videoTime = videoPresenter.getCurrentTime();
            count = LessonLabelHelper.defaultTagType;
        } else {
            PlayerComponent playerService = ComponentServices.ServiceLocator.getInstance()
                    .getService(PlayerComponent.class);
            if (playerService == null) {
                ComponentLogger.error("CaptureComponentServiceImpl", "服务为空！不能截图");
                return;
            } else {
                videoTime = playerService.getVideoHeight() / 1000;
                count = LessonLabelHelper.sDefaultCount;
            }
        }
        // With no presenter there is no activity to show the label on, so the controller is reset
        // instead and can accept a new capture.
        if (videoPresenter != null) {
            labelHelper.showLabel(bitmap, videoPresenter.activity, container, videoTime, courseId, lessonId, count);
        } else {
            captureController.stopCapture();
        }
    }

    private void labelBitmapAsync(final Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 47546, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isLiveScene()) {
            // The time arrives through a callback, and the two-argument showLabelAt then supplies
            // defaultTagType. The live path therefore ends with the same count that labelBitmap
            // uses.
            videoPresenter.fetchCurrentTime(time -> showLabelAt(bitmap, time));
        } else {
            PlayerComponent playerService = ComponentServices.ServiceLocator.getInstance()
                    .getService(PlayerComponent.class);
            if (playerService == null) {
                ComponentLogger.error("CaptureComponentServiceImpl", "服务为空！不能截图");
                // Returns without resetting the controller, the same as the synchronous path.
                return;
            } else {
                long videoTime = playerService.getVideoHeight() / 1000;
                showLabelAt(bitmap, videoTime, LessonLabelHelper.sDefaultCount);
            }
        }
    }

    private void showLabelAt(Bitmap bitmap, long videoTime) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Long(videoTime)}, this, changeQuickRedirect, false, 47550, new Class[]{Bitmap.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fills in defaultTagType so the async live path matches the count chosen in labelBitmap.
        showLabelAt(bitmap, videoTime, LessonLabelHelper.defaultTagType);
    }

    private void showLabelAt(Bitmap bitmap, long videoTime, int count) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Long(videoTime), new Integer(count)}, this, changeQuickRedirect, false, 47547, new Class[]{Bitmap.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same ending as labelBitmap: show the label on the presenter's activity, or reset the
        // controller when there is no presenter.
        if (videoPresenter != null) {
            labelHelper.showLabel(bitmap, videoPresenter.activity, container, videoTime, courseId, lessonId, count);
        } else {
            captureController.stopCapture();
        }
    }

    /**
     * 判断当前房间的 liveScene 是否为 1
     */
    private boolean isLiveScene() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47548, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any failure, such as a missing teaching init, a missing current room or malformed extra
        // JSON, is logged and treated as not live. A missing liveScene key makes optInt return 0,
        // which also gives false.
        try {
            TeachingInit teachingInit = InitCache.getInstance().getTeachingInit(lessonId, courseId);
            TeachingInitroom.RoomInfoItem curRoom = RoomData.getCurrentRoominfo(lessonId, courseId, teachingInit.roomInfo.liveRoomId);
            JSONObject extra = new JSONObject(curRoom.liveRoomExtraInfo);
            return extra.optInt("liveScene") == 1;
        } catch (Exception e) {
            ComponentLogger.error("CaptureComponentServiceImpl",
                    "异常:" + Log.getStackTraceString(e));
            return false;
        }
    }

}
