/*
 * Runs the camera and microphone permission page shown before a class room opens. The presenter
 * registers itself as the click listener of PermissionCheckView and as a state listener on its own
 * PermissionChecker. It re-runs the check in onResume and mirrors each camera or mic result onto
 * the view. When the checker reports completion, or the user closes the page, it either forwards
 * to the next page and finishes the activity, or shows a dialog whose cancel button leaves the
 * room. Each method first offers its call to Robust's PatchProxy, and release() unregisters the
 * listener and detaches the view.
 */
package com.dradenor.yike.mvp.plugin.permission.check;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatEvents;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.ExitRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.util.JumpStep;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.dradenor.yike.mvp.PageFlowManager;
import com.dradenor.yike.mvp.playback.PlaybackEnter;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionLogger;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.resourcedown.playback.PlaybackParams;
import com.dradenor.yike.mvp.util.RoomTypeChecker;

/**
 * 权限管理类:
 *  - 监听权限变化, 权限变化之后的逻辑处理
 */
public class PermissionCheckPresenter implements PermissionStateListener, PermissionCheckView.PermissionListener {

    /**
     * Robust patch hook read by every PatchProxy.proxy call below, including those in the
     * anonymous dialog listeners; while no patch is set, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;

    private PermissionCheckView permissionView;
    /**
     * Owned by this presenter and set to null in release(), after which onResume and the camera
     * and mic clicks no longer trigger checks or requests.
     */
    private PermissionChecker mediaMonitor;

    /**
     * Its runtime subtype matters: enterRoom and onCloseClick cast it to PlaybackParams when
     * playback is true, and enterRoom casts it to LiveRoomEntryParams for a live room that is not
     * mixed.
     */
    public RoomDownIntent roomParams;

    /**
     * roomParams must be non-null, since its ids are read here for the page-show event. Wiring
     * both listeners in the constructor means view clicks and checker results reach this object
     * from the start.
     */
    public PermissionCheckPresenter(Activity activity, PermissionCheckView permissionView, RoomDownIntent roomParams) {
        this.activity = activity;
        this.permissionView = permissionView;
        permissionView.setPermissionListener(this);

        this.mediaMonitor = new PermissionChecker();
        this.mediaMonitor.addListener(this);

        this.roomParams = roomParams;
        EventTracker2.logEvent(LiveStatEvents.deviceTestPageShow,
                "courseID", roomParams.lessonId + "", "lessonID", roomParams.courseId + "");
    }

    /**
     * 界面显示时触发所有权限检查
     */
    public void onResume() {

        // If a patch handles this call, the permission check is skipped entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45580, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Re-checking on every resume also picks up permissions the user changed in system
        // settings while the page was in the background.
        PermissionLogger.logError("onResume");
        if (mediaMonitor != null) {
            // Results come back asynchronously through onCameraResult, onMicResult and
            // onCheckFinished.
            mediaMonitor.checkPermissions(activity);
        }
    }

    /**
     * 摄像头权限变化回调
     */
    @Override
    public void onCameraResult(int status) {

        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 45581, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        PermissionLogger.logError("cameraStatusChange status [ " + status + " ]");
        if (permissionView == null) {
            return;
        }

        // Only status 1 counts as granted; any other value, for example 0 or -1, shows the camera
        // as not granted.
        if (status == 1) {
            permissionView.updateCamera(true);
        } else {
            permissionView.updateCamera(false);
        }
    }

    /**
     * mic权限变化的回调
     */
    @Override
    public void onMicResult(int status) {

        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 45582, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        PermissionLogger.logError("audioStatusChange status [ " + status + " ]");
        if (permissionView == null) {
            return;
        }

        // Same rule as the camera: only 1 marks the mic as granted.
        if (status == 1) {
            permissionView.updateMic(true);
        } else {
            permissionView.updateMic(false);
        }
    }

    /**
     * 所有权限检查结束的回调
     * @param allPermissionOpen 是否所有权限都是开着的
     */
    @Override
    public void onCheckFinished(boolean allPermissionOpen) {

        if (PatchProxy.proxy(new Object[]{new Byte(allPermissionOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45583, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        PermissionLogger.logError("allPermissionOpen");
        // The toast needs a live activity, but enterRoom below runs whether or not all permissions
        // are open.
        if (allPermissionOpen && isActivityAlive()) {
            ToastUtil.showToast("权限开启成功");
        }
        enterRoom();
    }

    private boolean isActivityAlive() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45584, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // Returns false if the activity is missing, already destroyed or finishing, so no toast is
        // shown on a dead window.
        return this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing();
    }

    /**
     * 点击摄像头按钮
     */
    @Override
    public void onCameraClick() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45585, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        PermissionLogger.logError("openCamera");
        if (mediaMonitor != null) {
            // The result arrives later through onCameraResult, not as a return value.
            mediaMonitor.requestCameraPermission(activity);
        }

        //设备检测页摄像头开启按钮点击量
        EventTracker2.logEvent(LiveStatEvents.deviceTestCameraOpenButton,
                "courseID", roomParams.lessonId + "", "lessonID", roomParams.courseId + "");
    }

    /**
     * 点击麦克风按钮
     */
    @Override
    public void onMicClick() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45586, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        PermissionLogger.logError("openMic");
        if (mediaMonitor != null) {
            // The result arrives later through onMicResult.
            mediaMonitor.requestMicPermission(activity);
        }

        //设备检测页麦克风开启按钮点击量
        EventTracker2.logEvent(LiveStatEvents.deviceTestMicOpenButton,
                "courseID", roomParams.lessonId + "", "lessonID", roomParams.courseId + "");
    }

    /**
     * 点击关闭按钮
     */
    @Override
    public void onCloseClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45587, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Reads the current grants directly rather than relying on earlier checker callbacks, so
        // the decision reflects the state at the moment of the click.
        boolean allPermissionsOpen = PermissionCheckUtil.hasAudioPermission(activity) && PermissionCheckUtil.hasCameraPermission(activity);
        EnterRoomStatistics.logInfo("关闭权限弹窗，是否有全部权限：" + allPermissionsOpen);
        if (allPermissionsOpen) {
            enterRoom();
        } else  {
            // Branch order matters: a mixed room is tested first, then playback, then the live
            // type check. For example, a live room that is neither mixed nor of that type, with
            // the camera denied, falls through to enterRoom.
            if (RoomData.isMixRoom(roomParams.lessonId, roomParams.courseId)) {
                // Forced read of the cached init data, cast to TeachingInit; its permission flag
                // decides between insisting on settings and letting the user in.
                boolean permissionRequired = ((TeachingInit) InitCache.getInstance().getValueForce(roomParams.lessonId, roomParams.courseId)).isPermissionRequired();
                if (permissionRequired) {
                    showPermissionSettingDialog();
                } else {
                    enterRoom();
                }
            } else if (roomParams.playback) {
                // The cast relies on roomParams being a PlaybackParams whenever playback is true.
                if (RoomTypeChecker.isTargetType(((PlaybackParams)roomParams).playback2.roomType)) {
                    PermissionLogger.logError("浣熊回放, 没有权限, 不让进...");
                    showLeaveConfirmDialog();
                } else {
                    PermissionLogger.logError("其他回放, 没有权限, 可以进...");
                    enterRoom();
                }

            } else if (RoomData.isHxType(roomParams.lessonId, roomParams.courseId)) {
                PermissionLogger.logError("浣熊直播, 没有权限, 不让进...");
                showLeaveConfirmDialog();
            } else {
                PermissionLogger.logError("其他直播, 没有权限, 可以进...");
                enterRoom();
            }
        }

        //关闭权限弹窗
        EventTracker2.logEvent(LiveStatEvents.deviceTestCloseButton,
                "courseID", roomParams.lessonId + "", "lessonID", roomParams.courseId + "");
    }

    /**
     * Builds a leave-or-stay dialog. Only the cancel callback acts, logging exit statistics and
     * finishing the room. The confirm callback is empty, so confirming simply dismisses the dialog
     * and keeps the page open.
     */
    public void showLeaveConfirmDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45588, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // No dialog is attached to a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ThemedDialog confirmDialog = new ThemedDialog();
        confirmDialog.createDialog(activity);
        confirmDialog.setTexts("确认要离开教室吗？", null, "离开", "留下");
        confirmDialog.setListener(new DialogClickListener() {

            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45594, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                PermissionLogger.logError("确认退出教室");
                EventTracker2.logEvent(LiveStatEvents.leaveClassDialogLeaveClick,
                        "whether_playback", String.valueOf(0));

                if (roomParams != null) {
                    // Exit statistics are recorded before finishLive closes the page. A mixed room
                    // logs a mixed-room exit event; any other room logs a generic leave event.
                    ExitRoomStatistics.exitRoom(roomParams.lessonId, roomParams.courseId, 5, "权限返回键");
                    if (RoomData.isMixRoom(roomParams.lessonId, roomParams.courseId)) {
                        EnterRoomStatEvents.logRoomEvent(EnterRoomStatEvents.MIX_ROOM_EXIT, roomParams.lessonId, roomParams.courseId);
                    } else {
                        RoomStatEvent.track(RoomStatEvent.ROOM_LEAVE_EVENT, roomParams.lessonId, roomParams.courseId);
                    }
                }
                finishLive();
            }

            @Override
            public void onConfirmClick() {
            }
        });

        confirmDialog.show();

        //上课二次弹窗接口
        EventTracker2.logEvent(LiveStatEvents.leaveClassDialogShown,
                "whether_playback", String.valueOf(0));
    }

    /**
     * Same leave path as showLeaveConfirmDialog, with different texts, used when a mixed room
     * requires permissions. The other button only dismisses the dialog.
     */
    public void showPermissionSettingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45589, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        ThemedDialog confirmDialog = new ThemedDialog();
        confirmDialog.createDialog(activity);
        confirmDialog.setTexts("请开启摄像头和麦克风后再进入课堂哦", "权限设置提醒","离开","去设置");
        confirmDialog.setListener(new DialogClickListener() {
            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45595, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                PermissionLogger.logError("确认退出教室");
                EventTracker2.logEvent(LiveStatEvents.leaveClassDialogLeaveClick,
                        "whether_playback", String.valueOf(0));

                if (roomParams != null) {
                    ExitRoomStatistics.exitRoom(roomParams.lessonId, roomParams.courseId, 5, "权限返回键");
                    if (RoomData.isMixRoom(roomParams.lessonId, roomParams.courseId)) {
                        EnterRoomStatEvents.logRoomEvent(EnterRoomStatEvents.MIX_ROOM_EXIT, roomParams.lessonId, roomParams.courseId);
                    } else {
                        RoomStatEvent.track(RoomStatEvent.ROOM_LEAVE_EVENT, roomParams.lessonId, roomParams.courseId);
                    }
                }
                finishLive();
            }

            @Override
            public void onConfirmClick() {
                // 去设置, 当权限状态发生变化的时候, 会回调, 界面会从onResume进行检查
            }
        });
        confirmDialog.show();

        //上课二次弹窗接口
        EventTracker2.logEvent(LiveStatEvents.leaveClassDialogShown,
                "whether_playback", String.valueOf(0));
    }


    /**
     * Finishing the activity alone is not enough: the live-process flag from IMvpLiveProcess is
     * also cleared so the process is no longer marked as in progress.
     */
    private void finishLive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45590, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        activity.finish();
        ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
    }

    /**
     * 权限检查完成, 开始尝试进入下一个页面
     */
    public void enterRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45591, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Chooses the next page by room kind: a mixed room goes through IMvpService with source
        // "permission", playback goes to the download page, and any other live room goes to
        // PageFlowManager with its download info.
        if (RoomData.isMixRoom(roomParams.lessonId,roomParams.courseId)) {
            EnterRoomStatistics.log("麦克风摄像头权限请求处理后 enterMixRoomDispatcherPage");
            //权限请求返回打点
            JumpTracker.track(roomParams.courseId, JumpStep.JUMP_PER_END);
            // Exceptions from opening the mixed room are caught and logged, so execution still
            // reaches activity.finish() below.
            try {
                ServiceManager.getInstance().getService(IMvpService.class).showMvpWithBundle(activity,roomParams.lessonId,roomParams.courseId,"permission",(Bundle) null);
            }catch (Exception e){
                e.printStackTrace();
                EnterRoomStatistics.log("enterMixRoomPage Exception:" + e.getMessage());
            }
        } else if (roomParams.playback){
            PlaybackParams params = (PlaybackParams) this.roomParams;
            PlaybackEnter.getInstance().goDownLoadPage(activity, roomParams.courseId, roomParams.lessonId, params.playback2);
        } else {
            LiveRoomEntryParams params = (LiveRoomEntryParams) this.roomParams;
            PageFlowManager.getInstance().goNextFromPermission(activity, roomParams.courseId, roomParams.lessonId, params.roomDownInfo);
        }
        // Runs on every branch, including after a caught exception, so this page never stays
        // behind the next one.
        activity.finish();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregistering before nulling stops checker callbacks from reaching a released presenter.
        if (mediaMonitor != null) {
            mediaMonitor.removeListener(this);
            mediaMonitor = null;
        }
        // Removes the view from its parent only if it is still attached; the permissionView
        // reference itself is kept.
        if (permissionView != null && permissionView.getParent() != null) {
            ((ViewGroup)permissionView.getParent()).removeView(permissionView);
        }

    }
}
