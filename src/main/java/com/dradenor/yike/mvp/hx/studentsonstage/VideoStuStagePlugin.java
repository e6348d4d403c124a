/*
 * Drives one student's video stage turn in a live classroom. A stage on/off signal opens or closes
 * a floating panel, a branch signal names the student, and the panel's wait timeout then puts that
 * student's video on stage. The integer stageStatus is shared by every handler and moves from 0
 * (idle) to 1 (panel shown) to 2 (on stage) to 3 (off stage); closing the panel resets it to 0.
 * The on-stage step runs only from status 1, so the panel must be opened before its timeout fires.
 * Panel buttons report the user's confirm or retry to the server, encouragement signals show a
 * reward view at most once per received stage signal, and a StageStatusChecker is told when each
 * interaction starts and ends.
 */
package com.dradenor.yike.mvp.hx.studentsonstage;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarService;
import com.dradenor.yike.mvp.mix.service.motion.anim.BranchSender;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.InteractEventUtil;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public class VideoStuStagePlugin extends PluginPresenterV2 implements BranchSender {
    /**
     * Patch redirect consulted by every PatchProxy guard in this class; when a guard reports the
     * call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 学生上台控制器
     */
    StudentsOnStagePanel stageController;

    /**
     * 学生上台动画
     */
    Animation stageAnimation;

    /**
     * 学生通知监听
     */
    StageStudentsView stageHost;

    /**
     * 学生对讲窗口实体
     */
    HxLiveUserAvatarView avatarView;

    /**
     * 学生视频渲染容器
     */
    SurfaceView stuSurfaceView;
    /**
     * Status the host reports for the student being put on stage; it is applied to the avatar
     * view.
     */
    private HxLiveUserAvatarView.ViewStatus studentType;

    /**
     * 当前教室窗口信息
     */
    StageStudentsPlugin stageContext;

    /**
     * Cancelled in releaseStage when it has been set.
     */
    CountDownTimer countDownTimer;

    /**
     * 上台开始时间
     */
    private long stageStartTime;

    /**
     * 上台状态检查
     */
    private StageStatusChecker stageMonitor;

    /**
     * 连麦状态 0 未开始 1 展示 2上台 3结束
     */
    private int stageStatus = 0;

    /**
     * Uid from the last branch signal whose uid was non-zero. The wait timeout puts this uid on
     * stage, closeStageFrame takes it off, and isSelfOnStage compares it with the logged-in user.
     */
    long stageUid;

    /**
     * Latest stage on/off info. It is null until a signal arrives, after a null signal, and after
     * an encouragement has been shown. Confirm and retry requests read their business type and
     * interact id from it.
     */
    private HxStageONOFF stageOnOff;
    /**
     * Current interaction id, taken from stage signals and branch signals and attached to each
     * tracking event.
     */
    private long interactId;

    /**
     * Course and lesson ids and the activity all come from the owning plugin. Both listener fields
     * are initialised before this body runs, so they are non-null when they are handed to the
     * panel.
     */
    public VideoStuStagePlugin(StageStudentsPlugin plugin, StageStudentsView view) {
        super(plugin.activity);
        this.stageContext = plugin;
        this.stageHost = view;

        // 视频连麦View
        this.stageController = new StudentsOnStagePanel(plugin.activity);
        stageController.setStageEventListener(stageOnListener);
        stageController.setActionListener(interactListener);

        this.stageMonitor = new StageStatusChecker(this, plugin.activity,
                plugin.courseId, plugin.lessonId);
    }

    /** A student goes on or off stage: {@link #onStageOnOff}. */
    @Override
    public void sendStageOnOff(HxStageONOFF stageInfo, LiveSignal signal) {
        // Delegates directly, so a stage signal received through BranchSender is handled the same
        // way as a direct call.
        onStageOnOff(stageInfo, signal);
    }

    @Override
    public void onStageOnOff(HxStageONOFF stageInfo, LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{stageInfo, signal}, this, changeQuickRedirect, false, 40770, new Class[]{HxStageONOFF.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null signal only forgets the current stage info; the panel and stageStatus are left as
        // they are.
        if (stageInfo == null) {
            stageOnOff = null;
            return;
        }

        stageOnOff = stageInfo;
        // Kept so that later tracking events and requests carry this interaction's id.
        interactId = stageInfo.getInteractId();
        // Any state other than 1 is treated as a close.
        if (stageInfo.getState() == 1) { //开启上台
            LittleStarService.log.e("openOrCloseStage", "收到小讲师打开的信令！" + stageInfo.toString() + ", stageStatus: " + stageStatus);
            if (stageInfo != null) {
                InteractEventUtil.reportInteractAction(interactId + "", "video_link_mic", 1);
            }
            // The panel is opened before recovery is requested, so it already exists when the
            // asynchronous recovery reply updates it.
            openStageFrame();
            if (stageInfo != null) {
                InteractEventUtil.reportInteract(interactId + "", "video_link_mic");
            }
            // isRec marks a signal replayed on recovery; the server is then asked where the
            // interaction currently stands.
            if (stageInfo.isRec()) { // 信令恢复中，恢复上台状态
                LittleStarService.log.e("openOrCloseStage", "是从信令恢复中来的上台信息！, stageStatus: " + stageStatus);
                recoverStageState();
            }
            stageMonitor.startInteract(stageInfo.getInteractId());
        } else { //关闭上台
            LittleStarService.log.e("openOrCloseStage", "收到小讲师关闭的信令！" + stageInfo.toString() + ", stageStatus: " + stageStatus);
            closeStage();
        }
        // Tracing failures are swallowed so they never undo the handling above; the other signal
        // handlers follow the same pattern.
        try {
            SignalTraceCollector.traceSignal(signal);
        } catch (Exception e) {}
    }

    /**
     * This public close path tears down the panel and then tells the checker that the interaction
     * has ended. A recovery that finds the stage closed calls only closeStageFrame and skips the
     * checker.
     */
    public void closeStage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40771, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        closeStageFrame();
        stageMonitor.endInteract();
    }

    private void recoverStageState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The enter-type argument is 2 when RoomData reports an Hx type for this course and
        // lesson, and 1 otherwise; the last argument is passed empty.
        StuStageOnRecover.Input input = StuStageOnRecover.Input.buildInput(stageContext.lessonId, stageContext.roomId,
                RoomData.isHxType(RoomData.getEnterType(stageContext.courseId, stageContext.lessonId)) ? 2 : 1, "");
        LiveRequestSender.request(stageContext.activity, input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResponse(StuStageOnRecover stuStageOnRecover) {
                if (PatchProxy.proxy(new Object[]{stuStageOnRecover}, this, changeQuickRedirect, false, 40795, new Class[]{StuStageOnRecover.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null reply leaves the panel unchanged.
                if (stuStageOnRecover != null) {
                    if (stuStageOnRecover.interactStatus == 2) { // 信令恢复信息：小讲师已关闭到台下
                        LittleStarService.log.e("recoverState", "信令恢复小讲师已关闭! stageStatus: " + stageStatus);
                        closeStageFrame();
                    } else if (stuStageOnRecover.interactStatus == 1) { // 信令恢复信息：小讲师开启到台上
                        if (stuStageOnRecover.extData != null && stuStageOnRecover.extData.participator != null) {
                            // Only the first participator is examined, because of the break below.
                            // Status 1 replays the on-stage branch signal with no signal to trace;
                            // any other status replays the off-stage branch.
                            for (StuStageOnRecover.ExtData.ParticipatorItem item : stuStageOnRecover.extData.participator) {
                                if (item.participatorStatus == 1) {
                                    LittleStarService.log.e("recoverState", "信令恢复上台, uid: " + item.participatorUid + ", selfUid: " + LiveContext.getInstance().getUserId() + ", stageStatus: " + stageStatus);
                                    sendBranchSignal(item.participatorUid, stuStageOnRecover.interactId, null);
                                } else {
                                    LittleStarService.log.e("recoverState", "信令恢复下台, uid: " + item.participatorUid + ", selfUid: " + LiveContext.getInstance().getUserId() + ", stageStatus: " + stageStatus);
                                    sendBranchSignal(item.participatorUid, null);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            @Override
            public void onResponse(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 40796, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((StuStageOnRecover) o);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 40797, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed recovery is only logged, and the panel opened earlier stays in state 1.
                LittleStarService.log.e("recoverState", "信令恢复失败！");
            }
        });

    }

    /**
     * 关闭上台界面
     */
    private void closeStageFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A student still on stage (status 2) is first taken off through the off-stage branch,
            // so the host receives OnStuStageOff before the panel is removed.
            if (stageStatus == 2) {
                LittleStarService.log.e("closeOnStageFrame", "关闭小讲师时还未下台！, stageStatus: " + stageStatus);
                sendBranchSignal(stageUid, null);
            }
            if (stageController != null) {
                cancelStageAnimation();
                stageController.reset();
                stageContext.getContainer().removeView(stageController.getRootView());
            }
        } catch (Exception e) {}
        // Any exception during teardown is swallowed, and the status is reset to 0 regardless.
        stageStatus = 0;
    }

    /**
     * 开启上台界面
     */
    private void openStageFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a container nothing happens, and stageStatus keeps its previous value.
        if (stageContext.getContainer() != null) {
            // The panel is wrap-content wide and 216.5dp tall, pinned to the right with a 20dp top
            // margin and a 10dp right margin.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(216.5f));
            flp.setMargins(0, DensityUtil.dp2px(20f), DensityUtil.dp2px(10f), 0);
            flp.gravity = Gravity.RIGHT;
            stageController.reset();
            stageController.getRootView().setLayoutParams(flp);
            // Removing the view before adding it keeps a repeated open from adding the same view
            // twice; ViewGroup.removeView does nothing for a view that is not its child.
            stageContext.getContainer().removeView(stageController.getRootView());
            stageContext.getContainer().addView(stageController.getRootView());
            // The animation starts only after the view is attached, and the status becomes 1 so
            // that the later wait timeout may put a student on stage.
            playStageAnimation();
            stageController.setState(1);
            stageStatus = 1;
            EventTracker2.track(LiveStatEvents.liveLecturerStageShown, "interact_id", interactId + "");
        }
    }

    /**
     * 开启上台动画
     */
    private void playStageAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40775, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stageController != null) {
            // The animation is reloaded on every open and kept in stageAnimation so that
            // closeStageFrame can cancel it.
            stageAnimation = AnimationUtils.loadAnimation(stageContext.activity, 2130772049);
            stageAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            stageController.getRootView().startAnimation(stageAnimation);
        }
    }

    /**
     * 取消上台动画
     */
    private void cancelStageAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stageAnimation != null) {
            stageAnimation.cancel();
        }
    }

    @Override
    public void sendBranchSignal(long uid, long interactId, LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Long(interactId), signal}, this, changeQuickRedirect, false, 40777, new Class[]{Long.TYPE, Long.TYPE, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }

        // A uid of 0 is ignored entirely, which leaves stageUid and interactId from the previous
        // call. For example, if uid 12 is the logged-in user, the panel gets state 3 with that
        // student's nickname and true; an unknown uid gets an empty nickname.
        if (uid != 0) {
            this.stageUid = uid;
            this.interactId = interactId;
            UserStatusManager.UserItem item = stageHost.getStudentInfoByUid(uid);
            stageController.setState(3, item == null ? "" : item.nickName, uid == LiveContext.getInstance().getUserId() ? true : false);
            try {
                SignalTraceCollector.traceSignal(signal);
            } catch (Exception e) {
            }
        }

    }

    private void showStudentOnStage(long uid) {
        if (PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40778, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 上台状态判定
        if (stageStatus != 1) {
            // Runs only from the panel-shown state, so a timeout arriving after the student is on
            // stage (2), off stage (3) or after a close (0) is logged and ignored.
            LittleStarService.log.e("realStuStageOn", "上台状态非法, stageStatus: " + stageStatus);
            return;
        }

        // Also returns early when the activity is finishing, which leaves stageStatus at 1.
        if (stageContext == null || (stageContext != null && stageContext.activity.isFinishing())) {
            LittleStarService.log.e("realStuStageOn", "上台失败，activity退出了" + stageStatus);
            return;
        }

        // 上台UI
        studentType = stageHost.getStudentType(uid);

        // 画面UI
        stuSurfaceView = stageHost.getStuSurfaceView(uid);
        if (stuSurfaceView != null) {
            // Media-overlay Z order lets this surface draw above other SurfaceViews in the window;
            // the off-stage branch turns it off again.
            stuSurfaceView.setZOrderMediaOverlay(true);
        }
        if (stuSurfaceView != null) {
            // The same player_listener_view_tag set to true is also put on the avatar view below.
            stuSurfaceView.setTag(com.baidu.homework.livecommon.R.id.player_listener_view_tag, true);
        }

        // A fresh avatar view is built for each turn and kept in avatarView, where the off-stage
        // branch reads its status.
        avatarView = new HxLiveUserAvatarView(stageContext.activity);
        // Score display follows the course and lesson SCORE_PERMISSION switch.
        avatarView.scoreShow(ClassSwitchHelper.isSwitchOn(stageContext.courseId, stageContext.lessonId, SwitchKey.SCORE_PERMISSION));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        avatarView.setLayoutParams(lp);
        avatarView.addSurfaceView(stuSurfaceView);
        if (stuSurfaceView != null) {
            stuSurfaceView.setVisibility(View.VISIBLE);
        }
        avatarView.setRadius(8);
        avatarView.setType(1);
        avatarView.setData(stageHost.getStudentInfoByUid(uid));
        avatarView.setMicingStatus(2);
        avatarView.setTag(com.baidu.homework.livecommon.R.id.player_listener_view_tag, true);
        avatarView.requestLayout();
        avatarView.changeStatus(studentType);
        stageController.showView(avatarView);
        // The host is told about the new avatar only after the panel is showing it.
        stageHost.OnStuStageOn(uid, avatarView);
        // Only the logged-in student's own turn records a start time; any other student sets it to
        // 0, which onRetry reads as no duration to report. For example, a start at 10,000 ms
        // elapsed and a retry at 25,000 ms report a duration of 15000.
        if (uid == LiveContext.getInstance().getUserId()) {
            EventTracker2.track(LiveStatEvents.liveLecturerStudentOnlyStage, "interact_id", interactId + "");
            stageStartTime = SystemClock.elapsedRealtime();
        } else {
            stageStartTime = 0;
        }
        stageStatus = 2; // 学生已上台
    }

    /**
     * 学生对讲下台
     */
    @Override
    public void sendBranchSignal(long uid, LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), signal}, this, changeQuickRedirect, false, 40779, new Class[]{Long.TYPE, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // The status comes from the avatar view when one was built, and otherwise from the host's
        // record for the uid; it is then handed to the host together with the uid.
        HxLiveUserAvatarView.ViewStatus status;
        if (avatarView != null) {
            status = (HxLiveUserAvatarView.ViewStatus) avatarView.getStudenStatus();
        } else {
            status = stageHost.getStudentType(uid);
        }
        stageHost.OnStuStageOff(uid, status);
        if (stuSurfaceView != null) {
            // Turned off so that the surface no longer draws over other surfaces once the student
            // is off stage.
            stuSurfaceView.setZOrderMediaOverlay(false);
        }
        stageController.setState(5);
        EventTracker2.track(LiveStatEvents.liveLecturerGetOffStage, "interact_id", interactId + "");
        // Status 3 keeps onWaitTimeout from putting the student back on stage until a new open
        // sets it to 1.
        stageStatus = 3; // 学生已下台
        try {
            SignalTraceCollector.traceSignal(signal);
        } catch (Exception e) {}
    }

    /**
     * 鼓励奖杯
     */
    @Override
    public void sendEncourage(HxStuCommonEncourage info, LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{info, signal}, this, changeQuickRedirect, false, 40780, new Class[]{HxStuCommonEncourage.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only business type 200 with exactly one uid is shown, and only while stage info is held;
        // a list with two uids is dropped.
        if (info == null || stageOnOff == null || info.getBizType() != 200 || info.getUidList() == null || info.getUidList().size() != 1) {
            return;
        }
        HxStuCommonEncourage.UidListBean uid = info.getUidList().get(0);
        if (uid.hasScore) {
            // 有分数
            stageHost.showEncourageView1(uid);
        } else {
            // 无分数
            stageHost.showEncourageView2(uid);
        }
        // Clearing the info means a duplicate encouragement is ignored until the next stage signal
        // sets it again.
        stageOnOff = null;
        try {
            SignalTraceCollector.traceSignal(signal);
        } catch (Exception e) {}
    }

    @Override
    public void sendBranchSignal(String json, LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{json, signal}, this, changeQuickRedirect, false, 40782, new Class[]{String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null payload is dropped without tracing; any other payload is forwarded to the host's
        // sendToPPt.
        if (json != null) {
            stageHost.sendToPPt(json);
            try {
                SignalTraceCollector.traceSignal(signal);
            } catch (Exception e) {}
        }
    }

    //处理所有控制栏
    private final StudentsOnStagePanel.OnStageActionListener interactListener = new StudentsOnStagePanel.OnStageActionListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onConfirm() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40789, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Confirm reports action 1 for the logged-in user. Without stage info, the business
            // type and interact id fall back to -1. The panel is not changed by the reply.
            HxStuPlatformInfo.Input input = HxStuPlatformInfo.Input.buildInput(stageContext.lessonId, stageContext.courseId,
                    stageOnOff == null ? (int) -1 : stageOnOff.getBizType(), stageContext.roomId + "",
                            stageOnOff == null ? -1 : stageOnOff.getInteractId(), 1, LiveContext.getInstance().getUserId());
            LiveRequestSender.request(stageContext.activity, input,
                    new NetRequest.ResponseListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 40791, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleResponse((HxStuPlatformInfo) o);
                        }

                        public void handleResponse(HxStuPlatformInfo info) {
                        }
                    }, new NetRequest.ErrorListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError netError) {}
                    });
            EventTracker2.track(LiveStatEvents.liveLecturerPickMe, "interact_id", interactId + "");
        }

        @Override
        public void onRetry() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40790, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Retry reports action 2 with the same fallbacks. Only a successful reply moves the
            // panel to state 5; a failure shows a network-error toast.
            HxStuPlatformInfo.Input input = HxStuPlatformInfo.Input.buildInput(stageContext.lessonId,
                    stageContext.courseId,
                    stageOnOff == null ? (int) -1 : stageOnOff.getBizType(),
                    stageContext.roomId + "",
                    stageOnOff == null ? -1 : stageOnOff.getInteractId(),
                    2,
                    LiveContext.getInstance().getUserId());
            LiveRequestSender.request(stageContext.activity, input,
                    new NetRequest.ResponseListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 40793, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleResponse((HxStuPlatformInfo) o);
                        }

                        public void handleResponse(HxStuPlatformInfo info) {
                            if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 40792, new Class[]{HxStuPlatformInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            stageController.setState(5);
                        }
                    }, new NetRequest.ErrorListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError netError) {
                            if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 40794, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil.showToast("网络异常，请重试！");
                        }
                    });
            // The duration is tracked right away, before the reply arrives, and only when this
            // user went on stage.
            if (stageStartTime != 0) {
                long endTime = SystemClock.elapsedRealtime();
                long interval = endTime - stageStartTime;
                EventTracker2.track(LiveStatEvents.liveLecturerEndInteraction, "interact_id", interactId + "", "duration", interval + "");
            }
        }
    };

    /**
     * 真正上台事件
     */
    StudentsOnStagePanel.OnStageEventListener stageOnListener = new StudentsOnStagePanel.OnStageEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // The panel calls this when its wait ends. The uid put on stage is whichever one the last
        // non-zero branch signal stored.
        @Override
        public void onWaitTimeout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40798, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LittleStarService.log.e("realStuStageOn", "真正上台时机，stageStatus: " + stageStatus);
            showStudentOnStage(stageUid);
        }
    };

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40783, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Parent teardown runs first, and the stage resources are released afterwards.
        super.onDestroy(owner);
        releaseStage();
    }

    /**
     * 释放连麦资源
     */
    private void releaseStage() {
        // Each resource is null-checked before use. The panel is reset but not removed from its
        // container.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40784, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (stageController != null) {
            stageController.reset();
        }
        if (stageMonitor != null) {
            stageMonitor.release();
        }
    }

    @Override
    public int getBranchType() {
        // Exposes the 0 to 3 stageStatus to BranchSender callers.
        return stageStatus;
    }

    public HxLiveUserAvatarView getAvatarView() {
        return avatarView;
    }

    public boolean isSelfOnStage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40786, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True while the panel is shown or the student is on stage and the last named uid is the
        // logged-in user. After a close (0) or once off stage (3) it is false.
        if ((stageStatus == 1 || stageStatus == 2)
                && stageUid == LiveContext.getInstance().getUserId()) {
            return true;
        } else {
            return false;
        }
    }

    public long getStageUid() {
        return stageUid;
    }

    /** Lets the stage signal consumer receive the room's stage signals. */
    public void registerSignalHandler(BaseSignalConsumer handler) {
        // Hands the consumer to the parent presenter's addSignalConsumer.
        addSignalConsumer(handler);
    }

    public void unregisterSignalHandler(BaseSignalConsumer handler) {
        // Reverses registerSignalHandler through the parent presenter's removeSignalConsumer.
        removeSignalConsumer(handler);
    }
}
