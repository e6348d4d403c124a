/*
 * Drives the student side of a little-star stage round in a live class. It reacts to open and
 * close signals, shows a stage panel in the plugin's container, announces the chosen student,
 * binds that student's video avatar, and removes the panel when the round ends. A stage-on signal
 * enters sendStageOnOff, which adds the panel, asks the server for the current state and requests
 * camera and microphone permission. The panel's timeouts then call startStage or a fresh server
 * query. The per-student branch signals announce or take off the student on stage, and stageStatus
 * links these steps: startStage acts only at status 1, and the off-stage path is skipped at status
 * 3.
 */
package com.dradenor.yike.mvp.plugin.littlestar.plugin;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.HxStageONOFF;
import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.common.net.model.v1.HxStuPlatformInfo;
import com.baidu.homework.common.net.model.v1.StuStageOnRecover;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmaimulti.manager.LinkMicManager;
import com.dradenor.yike.mvp.hx.studentsonstage.StageStatusChecker;
import com.dradenor.yike.mvp.hx.studentsonstage.StageStudentsPlugin;
import com.dradenor.yike.mvp.hx.studentsonstage.StudentsOnStagePanel;
import com.dradenor.yike.mvp.mix.service.motion.anim.AnimationHelper;
import com.dradenor.yike.mvp.mix.service.motion.anim.BranchSender;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.littlestar.LittleStarLog;
import com.dradenor.yike.mvp.plugin.littlestar.view.OnStageEmptyView;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.yike.mvp.util.InteractEventUtil;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import java.util.List;

/**
 * Receives branch signals as a BranchSender and passes stage events to the
 * LittlestarStageController, which owns fast mode, student lookups and the encourage views.
 */
public class MixVideoStuStagePlugin extends PluginPresenterV2 implements BranchSender {
    /**
     * Hot-fix hook. When it is set and the proxy reports a call as supported, each guarded method
     * returns at once, the boolean ones with the proxy's result, and its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of the activity, the course, lesson and room ids, and the container view that hosts
     * the stage panel.
     */
    StageStudentsPlugin stagePlugin;
    LittlestarStageController stageController;
    /**
     * Stage panel created in the constructor; its timeouts and buttons call back into
     * stageEventListener and stageActionListener.
     */
    OnStageEmptyView emptyView;
    // 上台状态：0 无，1 预告，2 上台中，3 已下台
    private int stageStatus = 0;
    // 上台的uid
    long stageUid;
    // 上台的接口InteractId
    private long interactId;
    /**
     * Business type copied from the last non-null stage signal and passed to the platform requests
     * in onConfirm and requestStage.
     */
    private int bizType;

    /**
     * Avatar of the student put on stage, bound in startStage; when it is set, the off-stage path
     * reads the student status and the surface view from it.
     */
    BaseVideoAvatarView avatarView;
    SurfaceView stageSurfaceView;

    /**
     * Fade-in animation of the panel, kept so that a new start or leaveStage can cancel the
     * running one.
     */
    private AnimatorSet animatorSet;
    /**
     * Set by requestPermission. When it is true, a successful permission grant runs onConfirm
     * again, so the student's stage request goes out without a second tap.
     */
    private boolean pendingStage = false;

    /**
     * Handles the panel's two buttons: confirm sends this student's request to go on stage, and
     * retry sends the leave request.
     */
    private final StudentsOnStagePanel.OnStageActionListener stageActionListener = new StudentsOnStagePanel.OnStageActionListener() {
        @Override
        public void onConfirm() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45116, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The checks run in this order: finished activity, fast mode, device type, then
            // permissions. The first failing check ends the call; fast mode and device type each
            // show their own toast.
            if (isActivityFinished()) return;
            if (stageController.isFastMode()) {
                ToastUtil.showToast("您目前处于极速模式，无法参与互动哦~");
                return;
            }
            if (!isActivityFinished() && !DeviceChecker.isDeviceType(0)) {
                ToastUtil.showToast("您目前的设备性能较差，无法参与互动哦~");
                return;
            }
            // Both camera and audio permission are needed. If either is missing, permissions are
            // requested with pending set, and onPermissionSuccess calls this method again once
            // they are granted.
            boolean hasAllPermissions = PermissionCheckUtil.hasCameraPermission(stagePlugin.activity) && PermissionCheckUtil.hasAudioPermission((Context) stagePlugin.activity);
            if (!hasAllPermissions) {
                requestPermission(true);
                return;
            }
            // The same request as in requestStage, but with action value 1. Both the response and
            // the error callbacks are empty, so nothing on this side changes on success or
            // failure.
            HxStuPlatformInfo.Input input = HxStuPlatformInfo.Input.buildInput(stagePlugin.courseId, stagePlugin.lessonId, bizType, stagePlugin.roomId + "",
                    interactId, 1, LiveContext.getInstance().getUid());
            LiveRequestSender.send(stagePlugin.activity, input, new NetRequest.ResponseListener<HxStuPlatformInfo>() {

                @Override
                public void onResponse(HxStuPlatformInfo res) {
                }
            }, new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                }
            });

            // Tracked as soon as the request is sent, not when it succeeds.
            EventTracker2.track(LiveStatEvents.liveLecturerPickMe, new String[]{"interact_id", interactId + ""});
        }

        @Override
        public void onRetry() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45117, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Passing true means a successful leave request also runs the off-stage path for this
            // user.
            requestStage(true);
        }
    };

    /**
     * Each click logs the dialog event with camera_status and mic_status, each 0 when the
     * permission is held and 1 when it is not. For example, camera granted and microphone denied
     * gives camera_status 0 and mic_status 1.
     */
    private DialogStateListener dialogStateListener = new DialogStateListener() {
        @Override
        public void onDismissClick() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45122, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            boolean hasCameraPermission = PermissionCheckUtil.hasCameraPermission(stagePlugin.activity);
            EventTracker2.track(LiveStatEvents.permissionDialogShown,
                    new String[]{"interact_id", interactId + "", "camera_status", (hasCameraPermission ? 0 : 1) + "", "mic_status", (PermissionCheckUtil.hasAudioPermission(stagePlugin.activity) ? 0 : 1) + ""});
        }

        @Override
        public void onNeutralClick() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45123, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            boolean hasCameraPermission = PermissionCheckUtil.hasCameraPermission(stagePlugin.activity);
            EventTracker2.track(LiveStatEvents.permissionDialogCloseClick,
                    new String[]{"interact_id", interactId + "", "camera_status", (hasCameraPermission ? 0 : 1) + "", "mic_status", (PermissionCheckUtil.hasAudioPermission(stagePlugin.activity) ? 0 : 1) + ""});
        }

        @Override
        public void onExtraClick() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45124, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            boolean hasCameraPermission = PermissionCheckUtil.hasCameraPermission(stagePlugin.activity);
            EventTracker2.track(LiveStatEvents.permissionDialogGoEnableClick,
                    new String[]{"interact_id", interactId + "", "camera_status", (hasCameraPermission ? 0 : 1) + "", "mic_status", (PermissionCheckUtil.hasAudioPermission(stagePlugin.activity) ? 0 : 1) + ""});
        }

    };
    /**
     * Callback from PermissionRequester. Success updates the room's permission state and resumes a
     * pending stage request; failures record which permission is still missing.
     */
    protected PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionSuccess() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45125, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (isActivityFinished()) return;
            LivingRoomViewModel model = LivingRoomViewModel.of(stagePlugin.activity);
            // LiveData's setValue notifies observers even when the value is unchanged, so these
            // guards keep a repeated grant from notifying them again.
            if (!model.micPermission.getValue()) { // 麦克风没有权限的情况下才更新值
                model.micPermission.setValue(true);
            }
            if (!model.cameraPermission.getValue()) { // 摄像头没有权限的情况下才更新值
                model.cameraPermission.setValue(true);
            }
            // Re-entering onConfirm repeats every check, so a grant that arrives while fast mode
            // is on still ends in the fast-mode toast.
            if (pendingStage) {
                stageActionListener.onConfirm();
            }
        }

        @Override
        public void onPermissionFail() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45126, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            MixVideoStuStagePlugin.this.onPermissionFail();
        }

        @Override
        public void onHasAlwaysDeniedPermissionFail() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45127, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Handled the same way as a plain failure, plus a toast that tells the student to
            // enable the permission in the system settings.
            MixVideoStuStagePlugin.this.onPermissionFail();
            ToastUtil.showToast("权限申请失败，请去系统设置开启");
        }
    };

    /**
     * Panel timeouts. The tip timeout is logged as the moment the announced student really goes on
     * stage; the wait timeout asks the server again when no stage signal is held.
     */
    StudentsOnStagePanel.OnStageEventListener stageEventListener = new StudentsOnStagePanel.OnStageEventListener() {
        @Override
        public void onTipTimeout() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45131, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LittleStarLog.LOG.e("realStuStageOn", "真正上台时机，stageStatus: " + stageStatus);
            // startStage ignores this unless stageStatus is 1, so a timeout after the round closed
            // or after the student left does nothing.
            startStage(stageUid);
        }

        @Override
        public void onWaitTimeout() {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45132, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LittleStarLog.LOG.e("onChoosingCountFinish", "选人中检查，stageStatus: " + stageStatus);
            // stageOnOff is null after a null stage signal or a handled encourage message has
            // cleared it; only then is the server asked for the current state.
            if (stageOnOff == null) {
                recoverStage();
            }
        }
    };

    /**
     * At most one requester is kept. requestPermission releases the previous one before creating a
     * new one, and leaveStage and releaseAll release it too.
     */
    private PermissionRequester permissionRequester;

    /**
     * Supplies avatar views by uid; startStage asks it for the student going on stage.
     */
    private final AvatarViewProvider avatarProvider;
    /**
     * Started with the interaction id when a round opens and ended in endStage; released in
     * releaseAll.
     */
    private StageStatusChecker stageChecker;
    /**
     * Last non-null stage signal. Null means no signal is held, which lets onWaitTimeout query the
     * server and makes isStageOn return false.
     */
    private HxStageONOFF stageOnOff;
    /**
     * Elapsed realtime at which this user went on stage, or 0 when another student did;
     * requestStage logs a duration only when it is non-zero.
     */
    private long stageStartTime;

    /**
     * The panel's listeners are set here, before any signal can show the panel. The checker is
     * given this plugin together with the lesson and course ids.
     */
    public MixVideoStuStagePlugin(StageStudentsPlugin stagePlugin, LittlestarStageController stageController, AvatarViewProvider avatarProvider) {
        super(stagePlugin.activity);
        this.stagePlugin = stagePlugin;
        this.stageController = stageController;
        emptyView = new OnStageEmptyView(stagePlugin.activity);
        emptyView.setOnStageEventListener(stageEventListener);
        emptyView.setOnStageActionListener(stageActionListener);
        this.avatarProvider = avatarProvider;
        stageChecker = new StageStatusChecker(this, stagePlugin.activity, stagePlugin.lessonId, stagePlugin.courseId);
    }

    /**
     * Sends the leave request for this user, with action value 2, the current interaction id and
     * the business type. When downStage is true, a successful response also runs the off-stage
     * path for this user's uid; a failure only shows a network toast.
     */
    public void requestStage(boolean downStage) {

        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{downStage ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 45085, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HxStuPlatformInfo.Input input = HxStuPlatformInfo.Input.buildInput(stagePlugin.courseId, stagePlugin.lessonId, bizType, stagePlugin.roomId + "",
                interactId, 2, LiveContext.getInstance().getUid());

        LiveRequestSender.send(stagePlugin.activity, input, new NetRequest.ResponseListener<HxStuPlatformInfo>() {

            @Override
            public void onResponse(HxStuPlatformInfo res) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 45119, new Class[]{HxStuPlatformInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (downStage) {
                    sendBranchSignal(LiveContext.getInstance().getUid(), null);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 45121, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtil.showToast("网络异常，请重试！");
            }
        });
        // Logged right after the request is sent, whatever the response. Example: a stage start at
        // elapsed 10,000 ms and a leave request at 70,000 ms log a duration of 60,000.
        if (stageStartTime != 0) {
            long duration = SystemClock.elapsedRealtime() - stageStartTime;
            EventTracker2.track(LiveStatEvents.liveLecturerEndInteraction, new String[]{"interact_id", interactId + "", "duration", duration + ""});
        }
    }

    /**
     * Entry point for the stage open and close signal. Null clears the held signal and the
     * interaction id, then stops. State 1 opens the round: the panel is added at status 1, the
     * server is asked who is on stage, the status checker starts, permission is requested without
     * pending unless fast mode is on, and the fast-mode switch is locked. Any other state ends the
     * round through endStage.
     */
    @Override
    public void sendStageOnOff(HxStageONOFF info, LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{info, signal}, this, changeQuickRedirect, false, 45086, new Class[]{HxStageONOFF.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (info == null) {
            stageOnOff = null;
            interactId = 0;
            return;
        }
        stageOnOff = info;
        // Every non-null signal overwrites the interaction id and the business type, a close
        // signal included.
        interactId = info.getInteractId();
        bizType = info.getBizType();
        if (info.getState() == 1) { //上台
            LittleStarLog.LOG.e("openOrCloseStage", "收到小讲师打开的信令！" + info.toString() + ", stageStatus: " + stageStatus);
            if (info != null) {
                InteractEventUtil.reportInteractAction(interactId + "", "video_link_mic", 1);
            }

            // enterStage does nothing when the plugin has no container, but the remaining steps
            // still run.
            enterStage(signal);
            if (info != null) {
                InteractEventUtil.reportInteract(interactId + "", "video_link_mic");
            }

            LittleStarLog.LOG.e("openOrCloseStage", "是从信令恢复中来的上台信息！isRec:" + info.isRec() + ", stageStatus: " + stageStatus);
            // The server query runs on every open signal whatever isRec is; isRec is only logged.
            recoverStage();
            stageChecker.startInteract(info.getInteractId());
            if (isActivityFinished()) {
                return;
            }
            // Permission is not requested in fast mode, just as onConfirm refuses fast mode before
            // it checks permissions.
            if (!stageController.isFastMode()) {
                requestPermission(false);
            }
            // Fast mode cannot be switched while a round is open; endStage unlocks it.
            stageController.fastModeSwitchEnable(false);

        } else { // 下台
            LittleStarLog.LOG.e("openOrCloseStage", "收到小讲师关闭的信令！" + info.toString() + ", stageStatus: " + stageStatus);
            endStage(signal);
        }
    }

    /**
     * 结束一节小讲师流程
     */
    public void endStage(LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 45087, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // The panel is cleared first, and the status checker is stopped after it.
        leaveStage(signal);
        stageChecker.endInteract();
        // The fast-mode switch is unlocked only when no link-mic session is running; an active
        // session keeps it locked.
        if (!LinkMicManager.INSTANCE.isLinkMicOn()) {
            stageController.fastModeSwitchEnable(true);
        }
    }

    /**
     * 申请权限流程
     *
     * @param pending 权限请求成功后自动开始去上台流程
     */
    private void requestPermission(boolean pending) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{pending ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 45088, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Set before the request is made, so the callback sees the value for this request even if
        // it runs before the call returns.
        pendingStage = pending;
        // The previous requester is released before the field is replaced, so it is not left
        // holding its dialog.
        if (permissionRequester != null) permissionRequester.release();
        permissionRequester = new PermissionRequester(activity);
        LittleStarLog.LOG.e("requestPermission", "权限检查");

        permissionRequester.requestAudioOrCameraPermission(activity, "需要摄像头、麦克风权限都开启\n才可以参与互动哦~", "", permissionCallback, dialogStateListener);
    }

    /**
     * Records each missing permission as false in the room view model and leaves granted ones as
     * they are. Both failure methods of permissionCallback call this.
     */
    public void onPermissionFail() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isActivityFinished()) return;

        if (!PermissionCheckUtil.hasAudioPermission((Context) stagePlugin.activity)) {
            LittleStarLog.LOG.e("onPermissionFail", "录音权限失败");
            LivingRoomViewModel.of(stagePlugin.activity).micPermission.setValue(false);
        }
        if (!PermissionCheckUtil.hasCameraPermission(stagePlugin.activity)) {
            LivingRoomViewModel.of(stagePlugin.activity).cameraPermission.setValue(false);
        }
    }

    /**
     * True when the host activity is missing or finishing; the listeners use it to drop callbacks
     * that arrive after the page closes.
     */
    public boolean isActivityFinished() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45090, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return stagePlugin.activity == null || stagePlugin.activity.isFinishing();
    }

    /**
     * 信令恢复
     */
    private void recoverStage() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45091, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Asks the server for the round's current state. The type argument is 2 for rooms whose
        // enter type passes RoomData.isHxType and 1 otherwise. Errors are only logged.
        StuStageOnRecover.Input input = StuStageOnRecover.Input.buildInput(stagePlugin.courseId, stagePlugin.roomId, RoomData.isHxType(RoomData.getEnterType(stagePlugin.lessonId, stagePlugin.courseId)) ? 2 : 1, "");

        LiveRequestSender.send(stagePlugin.activity, input, new NetRequest.ResponseListener<StuStageOnRecover>() {

            @Override
            public void onResponse(StuStageOnRecover res) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 45128, new Class[]{StuStageOnRecover.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (res != null) {
                    LittleStarLog.LOG.e("recoverState", "信令恢复小讲师状态 stageStatus: " + stageStatus);
                    // interactStatus 2 is the branch logged as the round being closed. It clears
                    // the panel as a close signal does, but with no signal to mark as consumed.
                    if (res.interactStatus == 2) {
                        LittleStarLog.LOG.e("recoverState", "信令恢复小讲师已关闭! stageStatus: " + stageStatus);
                        leaveStage(null);
                    } else if (res.interactStatus == 1 && res.extData != null) {
                        if (res.extData.participator != null) {
                            List<StuStageOnRecover.ExtData.ParticipatorItem> extDataList = res.extData.participator;
                            if (extDataList.size() == 0) {
                                handleRecover(res);
                                return;
                            }
                            // 只处理第一位参与者
                            for (StuStageOnRecover.ExtData.ParticipatorItem item : extDataList) {
                                // Participant status 1 announces that uid on stage with the
                                // server's interaction id; any other value runs the off-stage path
                                // for that uid.
                                if (item.participatorStatus == 1) {
                                    LittleStarLog.LOG.e("recoverState", "信令恢复上台, uid: " + item.participatorUid + ", selfUid: " + LiveContext.getInstance().getUid() + ", stageStatus: " + stageStatus);
                                    sendBranchSignal(item.participatorUid, res.interactId, null);
                                } else {
                                    LittleStarLog.LOG.e("recoverState", "信令恢复下台, uid: " + item.participatorUid + ", selfUid: " + LiveContext.getInstance().getUid() + ", stageStatus: " + stageStatus);
                                    sendBranchSignal(item.participatorUid, null);
                                }
                                break;
                            }
                        } else {
                            handleRecover(res);
                        }
                    }
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 45130, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                LittleStarLog.LOG.e("recoverState", "信令恢复失败！");
            }
        });
    }

    /**
     * Called only when extData is known to be non-null. If nobody is on stage, the panel shows its
     * nobody state; otherwise it shows the waiting state, which the log gives for students in
     * other groups.
     */
    private void handleRecover(StuStageOnRecover res) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 45092, new Class[]{StuStageOnRecover.class}, Void.TYPE).isSupported) {
            return;
        }
        if (res.extData.isNobodyOnStage()) {
            LittleStarLog.LOG.e("recoverState", "信令恢复 没人上台");
            sendBranchSignal((LiveSignal) null);
        } else {
            LittleStarLog.LOG.e("recoverState", "信令恢复 等等其他组的同学吧");
            cancelShowAnim();
        }
    }

    /**
     * 结束一节小讲师流程
     */
    private void leaveStage(LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 45093, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // The try block means a failure in a view or release call cannot skip the status reset
        // below.
        try {
            releasePermissionRequester();

            // A student still on stage is first sent through the off-stage path, which sets status
            // 3; the reset to 0 below comes after it.
            if (stageStatus == 2) { // 同学处于上台状态
                LittleStarLog.LOG.e("closeOnStageFrame", "关闭小讲师时还未下台！, stageStatus: " + stageStatus);
                sendBranchSignal(stageUid, null);
            }

            // The fade-in is cancelled before the panel is reset and detached, so the animator
            // does not keep driving a removed view. The signal is marked as consumed only when the
            // panel exists, and exceptions are printed, not rethrown.
            if (emptyView != null) {
                cancelAnimator();
                emptyView.reset();
                emptyView.getContentView().clearAnimation();
                stagePlugin.getContainer().removeView(emptyView.getContentView());
                SignalTraceCollector.traceNaConsumed(signal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status 0 makes startStage refuse to run until enterStage sets status 1 again for a new
        // round.
        stageStatus = 0;
    }

    /**
     * 开始一节小讲师流程
     */
    private void enterStage(LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 45094, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }

        // Without a container the panel is not shown, and stageStatus keeps its previous value.
        if (stagePlugin.getContainer() != null) {
            // The panel is wrap-content wide and 216.5 dp tall, pinned to the right with a 20 dp
            // top margin and a 10 dp right margin.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2px(216.5f));
            layoutParams.setMargins(0, DensityUtil.dp2px(20.0f), DensityUtil.dp2px(10.0f), 0);
            layoutParams.gravity = Gravity.RIGHT;
            emptyView.reset();
            emptyView.getContentView().setLayoutParams(layoutParams);
            // Removing the view before adding it lets a repeated open signal attach the same view
            // again instead of adding it twice to this container.
            stagePlugin.getContainer().removeView(emptyView.getContentView());
            stagePlugin.getContainer().addView(emptyView.getContentView());

            startStageAnim();
            emptyView.showState(1);
            // Status 1 is the precondition for startStage, which the panel's tip timeout triggers.
            stageStatus = 1;
            EventTracker2.track(LiveStatEvents.liveLecturerStageShown, new String[]{"interact_id", interactId + ""});
            SignalTraceCollector.traceNaConsumed(signal);
        }
    }

    private void startStageAnim() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (emptyView != null) {
            // An earlier fade-in is cancelled, so two animators never drive the same view.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            animatorSet = AnimationHelper.createScaleFadeIn(emptyView.getContentView());
            animatorSet.start();
        }
    }

    private void cancelAnimator() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * @param uid       是谁上台了
     * @param sessionId 互动ID
     * @param signal    代表信令， 是否是信令驱动上台的
     */
    @Override
    public void sendBranchSignal(long uid, long sessionId, LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{uid, sessionId, signal}, this, changeQuickRedirect, false, 45097, new Class[]{long.class, long.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }

        // Announces who goes on stage. It stores the uid and the interaction id and shows the
        // student's name on the panel, flagged when the student is this user. A uid of 0 does
        // nothing, and the signal is not even marked as consumed. stageStatus is not changed here;
        // the move to status 2 waits for startStage on the panel's tip timeout.
        if (uid != 0) {
            // This user is not put on stage in fast mode, even when the server names them. The
            // signal is marked as consumed and nothing else changes.
            if (uid == LiveContext.getInstance().getUid() && stageController.isFastMode()) {
                LittleStarLog.LOG.e("realStuStageOn", "上台异常，后端下发了自己上台，处于极速模式，此处过滤");
                SignalTraceCollector.traceNaConsumed(signal);
                return;
            }
            stageUid = uid;
            interactId = sessionId;
            // An unknown uid shows an empty name instead of failing.
            UserStatusManager.UserItem userItem = stageController.getStudentInfoByUid(uid);
            String name = userItem != null ? userItem.nickName : "";
            emptyView.showStageStudent(3, name, uid == LiveContext.getInstance().getUid());
            SignalTraceCollector.traceNaConsumed(signal);
        }
    }

    private void startStage(long uid) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 45098, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only a panel in the announced state, status 1, may start. Repeated timeouts at status 0,
        // 2 or 3 are logged and ignored.
        if (stageStatus != 1) {
            LittleStarLog.LOG.e("realStuStageOn", "上台状态非法, stageStatus: " + stageStatus);
            return;
        }
        if (stagePlugin == null || stagePlugin.activity.isFinishing()) {
            LittleStarLog.LOG.e("realStuStageOn", "上台失败，activity退出了" + stageStatus);
            return;
        }
        // With the default provider this creates a new avatar view on every call. The avatar's
        // surface view, when present, is tagged with R.id.sff set to true.
        avatarView = avatarProvider.getAvatarView(uid);
        stageSurfaceView = avatarView.getSurfaceView();
        if (stageSurfaceView != null) {
            stageSurfaceView.setTag(R.id.sff, true);
        }
        // When the avatar's surface layout has no parent, the panel keeps it as its placeholder
        // view before the avatar is bound.
        if (avatarView.mSurfaceLayout.getParent() == null) {
            emptyView.placeholderView = avatarView.mSurfaceLayout;
        }
        emptyView.bindAvatarView(avatarView);
        stageController.onStuStageOn(uid, avatarView);
        // Only this user's own stage turn is tracked and timed. For any other student
        // stageStartTime is reset to 0, so requestStage logs no duration.
        if (uid == LiveContext.getInstance().getUid()) {
            EventTracker2.track(LiveStatEvents.liveLecturerStudentOnlyStage, new String[]{"interact_id", interactId + ""});
            stageStartTime = SystemClock.elapsedRealtime();
        } else {
            stageStartTime = 0;
        }

        // Status 2 is set last, so an exception above leaves the status at 1.
        stageStatus = 2;
    }


    /**
     * Off-stage path for a uid. At status 3 it only marks the signal as consumed, so repeated
     * off-stage calls take effect once. Otherwise the controller receives the student's status,
     * the surface view's layering is reset, the panel moves to state 5, the event is tracked, and
     * the status becomes 3.
     */
    @Override
    public void sendBranchSignal(long uid, LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{uid, signal}, this, changeQuickRedirect, false, 45099, new Class[]{Long.TYPE, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }

        if (stageStatus == 3) {
            // 当前处在下台状态中时，不处理
            SignalTraceCollector.traceNaConsumed(signal);
            return;
        }

        // The student status comes from the bound avatar view if one exists, else from the
        // controller for the given uid.
        Object status = avatarView != null ? avatarView.getStudenStatus() : stageController.getStudentType(uid);
        stageController.onStuStageOff(uid, status);

        // The surface view is refreshed from the bound avatar; when there is no avatar, the last
        // stored surface view is used.
        if (avatarView != null) {
            stageSurfaceView = avatarView.getSurfaceView();
        }
        if (stageSurfaceView != null) {
            // On API 25 and below setZOrderOnTop(false) is used; newer versions call
            // setZOrderMediaOverlay(false) instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
                stageSurfaceView.setZOrderOnTop(false);
            else {
                stageSurfaceView.setZOrderMediaOverlay(false);
            }
        }

        emptyView.showState(5);
        EventTracker2.track(LiveStatEvents.liveLecturerGetOffStage, new String[]{"interact_id", interactId + ""});

        stageStatus = 3;
        SignalTraceCollector.traceNaConsumed(signal);
    }

    /**
     * Handles an encourage message only while an interaction id is held, with business type 200
     * and exactly one uid. The entry's hasScore flag picks between the controller's two encourage
     * views. A handled message also ends the held interaction by clearing the signal and the id;
     * any other message is left unconsumed.
     */
    @Override
    public void sendEncourage(HxStuCommonEncourage data, LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{data, signal}, this, changeQuickRedirect, false, 45100, new Class[]{HxStuCommonEncourage.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null && interactId != 0 && data.getBizType() == 200 && data.getUidList() != null && data.getUidList().size() == 1) {
            HxStuCommonEncourage.UidListBean item = data.getUidList().get(0);
            if (item.hasScore) {
                stageController.showEncourageView1(item);
            } else {
                stageController.showEncourageView2(item);
            }
            stageOnOff = null;
            interactId = 0;
            SignalTraceCollector.traceNaConsumed(signal);
        }
    }


    /**
     * Passes non-null data to the controller's PPT channel; null data is dropped without marking
     * the signal.
     */
    @Override
    public void sendBranchSignal(String data, LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{data, signal}, this, changeQuickRedirect, false, 45101, new Class[]{String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            stageController.sendToPPt(data, signal);
        }
    }


    private void cancelShowAnim() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the panel's waiting state; no animator is touched here.
        if (emptyView != null) emptyView.showWaiting();
    }

    /**
     * Nobody-on-stage path. The panel shows its nobody state, and the signal is marked as consumed
     * only when the panel exists.
     */
    @Override
    public void sendBranchSignal(LiveSignal signal) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 45103, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        LittleStarLog.LOG.e("onNoBody", "-->没人上台");
        if (emptyView != null) {
            emptyView.showNobody();
            SignalTraceCollector.traceNaConsumed(signal);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45104, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class is destroyed first; the panel, the status checker and the permission
        // requester are released after it.
        super.onDestroy(owner);
        releaseAll();
    }

    /**
     * Resets the panel, releases the status checker and drops the permission requester. The panel
     * stays attached to the container here, unlike in leaveStage.
     */
    private void releaseAll() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45105, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (emptyView != null)
            emptyView.reset();
        if (stageChecker != null) stageChecker.release();
        releasePermissionRequester();
    }

    private void releasePermissionRequester() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (permissionRequester != null) {
            permissionRequester.release();
            permissionRequester = null;
        }
    }

    /**
     * Returns stageStatus with no hot-fix guard, so callers see the same 0 to 3 values this class
     * tracks.
     */
    @Override
    public int getBranchType() {
        return stageStatus;
    }

    public boolean isOnStage() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45107, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // True only when the stage uid is this user and the status is 1 or 2; a round with another
        // student returns false.
        return (stageStatus == 1 || stageStatus == 2) && stageUid == LiveContext.getInstance().getUid();
    }

    public boolean isFastModeOn() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45108, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return stageController.isFastMode();
    }

    @Override
    public boolean isMuted() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45109, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Treated as muted whenever the host activity is missing or finishing.
        return stagePlugin == null || stagePlugin.activity == null || stagePlugin.activity.isFinishing();
    }

    public BaseVideoAvatarView getAvatarView() {
        return avatarView;
    }

    /**
     * This getter and getOnStageUid return the same field.
     */
    public long getStageUid() {
        return stageUid;
    }

    public long getOnStageUid() {
        return stageUid;
    }

    /** The avatar of the student on stage, or null. */
    public BaseVideoAvatarView getStageAvatarView() {
        return avatarView;
    }

    /**
     * True until startStage binds an avatar view.
     */
    public boolean isStageEmpty() {
        return avatarView == null;
    }

    public boolean isFastMode() {
        return isFastModeOn();
    }

    /** The speaker is turned off while this user is the one on stage. */
    public boolean needMuteSpeaker() {
        return isOnStage();
    }

    /** Whether a little-star round is open (its stage-on signal is held). */
    public boolean isStageOn() {
        return stageOnOff != null && stageOnOff.getState() == 1;
    }

    /** Only false has an effect: the round's held signal and interaction are dropped. */
    public void setStageOn(boolean on) {
        if (!on) {
            sendStageOnOff(null, null);
        }
    }

    /**
     * Same as endStage: the panel is cleared, the checker is ended, and the fast-mode switch is
     * unlocked when no link-mic session is running.
     */
    public void handleStageOff(LiveSignal signal) {
        endStage(signal);
    }

    /**
     * False only when the cached init-room data sets memberShowType to 1. Missing room data, or
     * any null in that chain, is caught and gives true, and so does a null stagePlugin.
     */
    public boolean canShowMember() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45110, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (stagePlugin != null) {
            TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue(stagePlugin.lessonId, stagePlugin.courseId);
            try {
                if (teachingInitroom.studentTplConf.memberDomain.memberShowType == 1) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * startStage calls getAvatarView. Implementers supply createAvatarView and may override
     * getAvatarView to reuse views, since the default creates a new one on every call.
     */
    public interface AvatarViewProvider {
        BaseVideoAvatarView createAvatarView(long uid);

        default BaseVideoAvatarView getAvatarView(long uid) {
            return createAvatarView(uid);
        }
    }
}
