/*
 * Drives the small video window for a live-lesson mic link, using micState as a three-step state
 * machine: 0 means no link, 1 means the window is shown while waiting or between speakers, and 2
 * means a speaker is bound. Signalling callbacks (pick result, accept confirm, pick off, close,
 * stream and user status) move micState and micingUser. They mirror each change to the lazily
 * built ImcVideoFrame and to secondView, which owns the surfaces and the mic on/off notices.
 * Teacher encouragement events turn into score animations drawn over the window by an
 * IMCReceiveScorePlugin.
 */
package com.dradenor.yike.mvp.hx.lianmai.imc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.common.net.model.v1.UserItem;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.pc.LastPcContent;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.router.service.PermissionCallback;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.hx.imc.receivescore.IMCReceiveScorePlugin;
import com.dradenor.yike.mvp.hx.imc.receivescore.ScoreAnimationHost;
import com.dradenor.yike.mvp.hx.lianmai.second.MicInteractView;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;
import com.dradenor.yike.mvp.plugin.plugin.mic.LinkMicTask;

/**
 * 数学连麦小窗口-插件
 */
public class IMCVideoMicPlugin extends PluginPresenterV2 implements PermissionCallback {
    /**
     * Shared static logger; every state transition below writes to it with the method name as the
     * first argument.
     */
    public static Logger logger = new Logger("IMC", true);
    /**
     * Interaction id sent with every tracking event. showWaitingPickView sets it only while it is
     * still 0, and no method here clears it, so the first non-zero id seen stays for the plugin's
     * lifetime.
     */
    private long interactId;

    /**
     * Window view, built only in showWaitingPickView and dropped only in close2. A null value
     * means no window is on screen, which is why most calls below check it first.
     */
    private ImcVideoFrame imcView;
    /**
     * 最外层父容器
     */
    protected ViewGroup container;
    /**
     * live页面间交互对象
     */
    private MicInteractView secondView;
    /**
     * Source of the activity, the lesson id used by onEncourage and the text compared against
     * failed stream ids in onPlayFailed. The constructor dereferences it, so it must not be null.
     */
    private LinkMicTask context;
    // 连麦相关
    /**
     * 当前排麦的信息
     */
    private MathVideoMicLcsBean micingUser;
    /**
     * Transitions: showWaitingPickView and showPickingOff set 1, showPickingResult sets 2 and
     * close2 sets 0. The permission callbacks only act in state 1, and isMicVideoShowing is true
     * only in state 2.
     */
    private int micState = 0; // 0：未连麦；1：已获取连麦信息，展示中，有可能视频流未拉到；2：视频流已拉到
    /**
     * Start time of the user's own link in milliseconds, set only when the picked student is the
     * logged-in user. A value of 0 means no own link is being timed, so no duration is reported.
     */
    private long micStartTime = 0;
    /**
     * lessonId
     */
    private long roomId;

    /**
     * Calls super with context.activity before storing anything, so context must already hold its
     * activity.
     */
    public IMCVideoMicPlugin(ViewGroup container, long roomId, LinkMicTask context,
                             MicInteractView secondView) {
        super(context.activity);
        this.container = container;
        this.roomId = roomId;
        this.context = context;
        this.secondView = secondView;
    }

    /**
     * 显示等待排麦视图
     *
     * @param bean
     */
    public void showWaitingPickView(MathVideoMicLcsBean bean, String from) {
        logger.e("showWaitingPickView", "from：" + from);
        // Only the first non-zero id is kept: if the first bean carries 42 and a later one 43,
        // interactId stays 42. A null bean leaves it at 0 so a later call can still set it.
        if (interactId == 0) {
            interactId = bean != null ? bean.interactId : 0;
        }
        // In state 2 this only takes the current speaker off and returns. showPickingOff sets
        // micState to 1 before it can call back into this method, so the pair cannot loop.
        if (isMicVideoShowing()) {
            // 若有数据时，则先执行下麦逻辑
            logger.e("showWaitingPickView", "有人正在连麦中，要展示选人中视图，先下掉此人,micingUser: " + (micingUser != null ? micingUser.toString() : null));
            showPickingOff(micingUser);
            return;
        }

        // State 1 is set before the early return so the permission callbacks are honoured even
        // when the window already exists.
        micState = 1;
        // An existing window is reused: only its permission check runs again, with no new tracking
        // event, no open notice and no micOn.
        if (imcView != null) {
            imcView.checkPermission();
            return;
        }
        // The shown event, window creation, the LastPcContent open notice and micOn all happen
        // only when a new window is built.
        EventTracker2.track(LiveStatEvents.videoFrameShown, new String[]{"interact_id", interactId + ""});
        // The window's close listener does not end the link; it asks secondView for the permission
        // dialog and tracks which dialog button was pressed.
        imcView = new ImcVideoFrame(context.activity, container, bean, new ImcVideoFrame.CloseListener() {
            @Override
            public void onClose() {
                secondView.requestPermission(new DialogStateListener() {
                    @Override
                    public void onDismissClick() {
                        // Both camera_status and mic_status are "0" when PermissionCheckUtil
                        // reports permission and "1" otherwise. The same pattern is used for all
                        // three buttons.
                        EventTracker2.track(LiveStatEvents.permissionDialogShown, new String[]{"interact_id", interactId + "", "camera_status",
                                PermissionCheckUtil.hasPermission(context.activity) ? "0" : "1",
                                "mic_status", PermissionCheckUtil.hasPermission(context.activity) ? "0" : "1"});
                    }

                    @Override
                    public void onNeutralClick() {
                        EventTracker2.track(LiveStatEvents.permissionDialogGoEnableClick, new String[]{"interact_id", interactId + "", "camera_status",
                                PermissionCheckUtil.hasPermission(context.activity) ? "0" : "1",
                                "mic_status", PermissionCheckUtil.hasPermission(context.activity) ? "0" : "1"});
                    }

                    @Override
                    public void onExtraClick() {
                        EventTracker2.track(LiveStatEvents.permissionDialogCloseClick, new String[]{"interact_id", interactId + "", "camera_status",
                                PermissionCheckUtil.hasPermission(context.activity) ? "0" : "1",
                                "mic_status", PermissionCheckUtil.hasPermission(context.activity) ? "0" : "1"});
                    }
                });
            }
        });
        LastPcContent.getInstance().onVideoMicOpen(null);
        // 开麦通知Face
        secondView.micOn();
    }

    /**
     * 显示选人结果视图
     *
     * @param bean
     */
    public void showPickingResult(MathVideoMicLcsBean bean) {
        // A null result is ignored and leaves state and window unchanged.
        if (bean == null) {
            return;
        }
        // The speaker is stored before the window is built or bound, so getStudentUid, getStreamId
        // and getSessId already report this bean.
        micingUser = bean;
        // A result can arrive without a waiting phase; the window is built first and then bound in
        // the following step.
        if (imcView == null) {
            showWaitingPickView(bean, "showPickingResultView显示选人结果");
        }
        if (imcView != null) {
            imcView.bindBean(bean);
        }
        // 是本人连麦成功时展示
        if (bean.studentUid == LiveContext.getInstance().getUid()) {
            // Start time and connectSuccess are recorded only for the logged-in user, and
            // showPickingOff later uses them for the duration.
            logger.e("showPickingResultView", "是自己连麦成功");
            micStartTime = System.currentTimeMillis();
            EventTracker2.track(LiveStatEvents.connectSuccess, new String[]{"interact_id", bean.interactId + "", "startTime", micStartTime + ""});
        }

        // 更改视频画面
        View tv = secondView.getSurfaceView(bean);
        // 告诉Face有人上麦，等待视频流
        secondView.changeMicStatus(bean);
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
        }
        if (imcView != null) {
            imcView.showContentView(tv, false);
        }
        // State 2 is set here as soon as the result is shown, before any first-frame callback.
        // Later frames and updateVideoView therefore already count as showing.
        micState = 2;
    }

    /**
     * 视频流已经拉到后，更新界面视图
     *
     * @param view
     */
    public void updateVideoView(View view) {
        // Outside state 2 the view is dropped, so a late stream cannot reopen a window that has
        // been cleared.
        if (isMicVideoShowing()) {
            if (imcView != null) {
                imcView.showContentView(view, false);
            }
        }
    }

    /**
     * 展示下麦视图
     *
     * @param bean
     */
    public void showPickingOff(MathVideoMicLcsBean bean) {
        // Setting 1 first also means that, if showWaitingPickView runs next, its state-2 branch is
        // skipped.
        micState = 1;
        if (imcView == null) {
            // The bean only matters when no window exists yet. Everything after that works on the
            // stored micingUser, not on the parameter.
            showWaitingPickView(bean, "showPickingOffView显示下麦视图");
        }
        if (imcView != null) {

            imcView.checkPermission();

            imcView.clearContentView();

            // 数学直播通知下麦
            secondView.micStageOff(micingUser);

            // 若下麦人是本人
            if (micingUser != null && micingUser.studentUid == LiveContext.getInstance().getUid()) {
                long endTime = System.currentTimeMillis();
                // A duration is tracked only if this user's link was timed. Example: start 1000
                // and end 61000 give a duration of 60000 ms.
                if (micStartTime != 0) {
                    EventTracker2.track(LiveStatEvents.teacherEndedConnectToast, new String[]{"interact_id", micingUser.interactId + "", "endTime", endTime + "",
                            "duration", (endTime - micStartTime) + ""});
                }
            }
            // The speaker is cleared before the window is unbound, so getters report nobody from
            // here on.
            micingUser = null;

            imcView.bindBean((MathVideoMicLcsBean) null);
        }
        // The start time is reset even when no window exists, so a stale time never reaches the
        // next duration.
        micStartTime = 0;
    }

    /**
     * 下麦，关闭页面
     * 1、本身点击 "下麦关闭" 按钮
     * 2、默认关闭连麦
     *
     * @param closeCause 关闭原因
     */
    public void close2(String closeCause) {
        logger.e("close()", "关闭连麦：" + closeCause);
        // In state 0 this returns, so repeated calls do nothing.
        if (!isInMic()) {
            return;
        }

        if (secondView != null) {

            // micStageOff is sent only when a speaker was bound (state 2), while micOff is always
            // sent when secondView exists.
            if (isMicVideoShowing()) {
                secondView.micStageOff(micingUser);
            }
            // 告诉Face下麦
            secondView.micOff();
        }

        if (imcView != null) {
            // Dropping the reference after reset means the next showWaitingPickView builds a fresh
            // window and sends micOn again.
            imcView.reset();
            LastPcContent.getInstance().onVideoMicClose(null);
            imcView = null;
        }
        micingUser = null;
        micState = 0;
    }

    /**
     * 收到老师送分行为，给当前上麦的用户送分
     *
     * @param bean
     */
    public void onEncourage(HxStuCommonEncourage bean) {
        // Scores count only when someone is bound, the event's lesson matches context.lessonId,
        // and a uid entry is the bound student with hasScore set and a non-zero totalScore.
        if (bean != null) {
            // 送分的是当前连麦上麦的人
            // 展示分数动效
            if (bean != null && micingUser != null && bean.getLessonId() == context.lessonId) {

                // 老师给自己学生送分的回调
                for (HxStuCommonEncourage.UidListBean uidBean : bean.getUidList()) {
                    if (uidBean.uid == micingUser.studentUid) {
                        if (uidBean.hasScore && uidBean.totalScore != 0) {

                            // A plugin is built for each matching entry, but showScore is called
                            // on it only for another student; the user's own score skips the
                            // animation.
                            IMCReceiveScorePlugin scorePlugin = new IMCReceiveScorePlugin(activity, new ScoreAnimationHost() {

                                @Override
                                public int getScoreOffset() {
                                    return 2131559504;
                                }

                                // Timeline: both scales bounce from 0 to 1 over 500 ms with
                                // overshoot. After a 200 ms delay, the fly-out fades the view,
                                // shrinks it to 0 and shifts it 20 px right and down over 500 ms.
                                // About 1200 ms in total.
                                @Override
                                public AnimatorSet createScoreAnimator(final View scoreContainer) {
                                    // 第一部分：弹跳动画
                                    ObjectAnimator bounceScaleX = ObjectAnimator.ofFloat(scoreContainer, "scaleX", 0.0f, 1.0f);
                                    ObjectAnimator bounceScaleY = ObjectAnimator.ofFloat(scoreContainer, "scaleY", 0.0f, 1.0f);
                                    AnimatorSet bounceAnimatorSet = new AnimatorSet();
                                    bounceAnimatorSet.setDuration(500);
                                    bounceAnimatorSet.setInterpolator(new OvershootInterpolator());
                                    bounceAnimatorSet.playTogether(bounceScaleX, bounceScaleY);

                                    // 第二部分：飞出屏幕动画

                                    // 透明度：淡出
                                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(scoreContainer, "alpha", 1.0f, 0.0f);
                                    alphaAnimator.setDuration(200);

                                    // 位移：Y轴向下移动
                                    ObjectAnimator translateY = ObjectAnimator.ofFloat(scoreContainer, "translationY", 0f, 20f);

                                    // 位移：X轴向右移动
                                    ObjectAnimator translateX = ObjectAnimator.ofFloat(scoreContainer, "translationX", 0f, 20f);

                                    // 缩放：缩小至消失
                                    ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(scoreContainer, "scaleX", 1.0f, 0.0f);
                                    ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(scoreContainer, "scaleY", 1.0f, 0.0f);

                                    // 组合飞出动画
                                    AnimatorSet flyOutAnimatorSet = new AnimatorSet();
                                    flyOutAnimatorSet.setStartDelay(200);
                                    flyOutAnimatorSet.playTogether(alphaAnimator, translateY, translateX, scaleXOut, scaleYOut);
                                    flyOutAnimatorSet.setDuration(500);

                                    // 完整的动画序列
                                    AnimatorSet fullAnimatorSet = new AnimatorSet();
                                    fullAnimatorSet.playSequentially(bounceAnimatorSet, flyOutAnimatorSet);

                                    // 不是当前登录账号时，动画结束后更新分数
                                    if (uidBean.uid != LiveContext.getInstance().getUid()) {
                                        fullAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // The window is checked again because close2 may
                                                // have dropped it while the animation ran.
                                                if (imcView != null) {
                                                    imcView.updateScore(uidBean.totalScore);
                                                }
                                            }
                                        });
                                    }
                                    return fullAnimatorSet;
                                }

                                @Override
                                public boolean isScoreVisible() {
                                    return true;
                                }

                                @Override
                                public ViewGroup getScoreContainer() {
                                    // Animations are drawn in getContentLayout(false). The
                                    // score-only path uses the true layer instead, and null is
                                    // returned once the window is gone.
                                    if (imcView != null) {
                                        return imcView.getContentLayout(false);
                                    }
                                    return null;
                                }

                                @Override
                                public int getDigitResId(int digit) {
                                    // Maps each decimal digit 0 to 9 to its own drawable id; any
                                    // other value gets 0.
                                    switch (digit) {
                                        case 0:
                                            return 2131232268;
                                        case 1:
                                            return 2131232269;
                                        case 2:
                                            return 2131232270;
                                        case 3:
                                            return 2131232271;
                                        case 4:
                                            return 2131232272;
                                        case 5:
                                            return 2131232273;
                                        case 6:
                                            return 2131232274;
                                        case 7:
                                            return 2131232275;
                                        case 8:
                                            return 2131232276;
                                        case 9:
                                            return 2131232277;
                                        default:
                                            return 0;
                                    }
                                }
                            });

                            // The user's own total is written at once. For another student the
                            // animation shows the event's score and then writes totalScore at its
                            // end.
                            if (uidBean.uid == LiveContext.getInstance().getUid()) {
                                // 自己更新分数
                                if (imcView != null) {
                                    imcView.updateScore(uidBean.totalScore);
                                }
                            } else {
                                // 展示分数，入场动画结束时更新布局
                                scorePlugin.showScore(uidBean.score);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 老师给自己学生送分回调
     *
     * @param bean
     */
    public void onEncourageScoreOnly(HxStuCommonEncourage bean) {
        // Unlike onEncourage, this variant has no lesson check and no hasScore or totalScore
        // filter, and it always animates any entry that matches the bound student, including the
        // user's own.
        if (bean != null) {
            // 送分的是当前连麦上麦的人
            // 展示分数动效
            if (bean != null && micingUser != null) {
                // 老师给自己学生送分回调
                for (HxStuCommonEncourage.UidListBean uidBean : bean.getUidList()) {
                    if (uidBean.uid == micingUser.studentUid) {
                        IMCReceiveScorePlugin scorePlugin = new IMCReceiveScorePlugin(activity, new ScoreAnimationHost() {

                            @Override
                            public int getScoreOffset() {
                                return 2131559504;
                            }

                            @Override
                            public AnimatorSet createScoreAnimator(final View scoreContainer) {
                                // 第一部分：弹跳动画
                                ObjectAnimator bounceScaleX = ObjectAnimator.ofFloat(scoreContainer, "scaleX", 0.0f, 1.0f);
                                ObjectAnimator bounceScaleY = ObjectAnimator.ofFloat(scoreContainer, "scaleY", 0.0f, 1.0f);
                                AnimatorSet bounceAnimatorSet = new AnimatorSet();
                                bounceAnimatorSet.setDuration(500);
                                bounceAnimatorSet.setInterpolator(new OvershootInterpolator());
                                bounceAnimatorSet.playTogether(bounceScaleX, bounceScaleY);

                                // 第二部分：飞出屏幕动画

                                // 透明度：淡出
                                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(scoreContainer, "alpha", 1.0f, 0.0f);
                                alphaAnimator.setDuration(200);

                                // 位移：Y轴向下移动
                                ObjectAnimator translateY = ObjectAnimator.ofFloat(scoreContainer, "translationY", 0f, 20f);

                                // 位移：X轴向右移动
                                ObjectAnimator translateX = ObjectAnimator.ofFloat(scoreContainer, "translationX", 0f, 20f);

                                // 缩放：缩小至消失
                                ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(scoreContainer, "scaleX", 1.0f, 0.0f);
                                ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(scoreContainer, "scaleY", 1.0f, 0.0f);

                                // 组合飞出动画
                                AnimatorSet flyOutAnimatorSet = new AnimatorSet();
                                flyOutAnimatorSet.setStartDelay(200);
                                flyOutAnimatorSet.playTogether(alphaAnimator, translateY, translateX, scaleXOut, scaleYOut);
                                flyOutAnimatorSet.setDuration(500);

                                // 完整的动画序列
                                AnimatorSet fullAnimatorSet = new AnimatorSet();
                                fullAnimatorSet.playSequentially(bounceAnimatorSet, flyOutAnimatorSet);

                                // Here the listener is added for every student, writing totalScore
                                // when the animation ends.
                                fullAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (imcView != null) {
                                            imcView.updateScore(uidBean.totalScore);
                                        }
                                        // 动画结束后，清理动画图层
                                        if (imcView != null) {
                                            // Children are cleared from the same true layer the
                                            // digits were drawn into, so repeated scores do not
                                            // stack views.
                                            imcView.getContentLayout(true).removeAllViews();
                                        }
                                    }
                                });
                                return fullAnimatorSet;
                            }

                            @Override
                            public boolean isScoreVisible() {
                                return true;
                            }

                            @Override
                            public ViewGroup getScoreContainer() {
                                if (imcView != null) {
                                    return imcView.getContentLayout(true);
                                }
                                return null;
                            }

                            @Override
                            public int getDigitResId(int digit) {
                                switch (digit) {
                                    case 0:
                                        return 2131232268;
                                    case 1:
                                        return 2131232269;
                                    case 2:
                                        return 2131232270;
                                    case 3:
                                        return 2131232271;
                                    case 4:
                                        return 2131232272;
                                    case 5:
                                        return 2131232273;
                                    case 6:
                                        return 2131232274;
                                    case 7:
                                        return 2131232275;
                                    case 8:
                                        return 2131232276;
                                    case 9:
                                        return 2131232277;
                                    default:
                                        return 0;
                                }
                            }
                        });

                        // 展示分数
                        scorePlugin.showScore(uidBean.score);
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionSuccess() {
        // Permission results reach the window only while it waits (state 1). In states 0 and 2
        // they are ignored.
        if (micState == 1) {
            if (imcView != null) {
                imcView.onPermissionSuccess();
            }
        }
    }

    /**
     * Same state-1 filter as onPermissionSuccess, forwarding the failure.
     */
    @Override
    public void onPermissionFail() {
        if (micState == 1) {
            if (imcView != null) {
                imcView.onPermissionFail();
            }
        }
    }

    /**
     * Same state-1 filter, forwarding the case where permission was always denied.
     */
    @Override
    public void onHasAlwaysDeniedPermissionFail() {
        if (micState == 1) {
            if (imcView != null) {
                imcView.onHasAlwaysDeniedPermissionFail();
            }
        }
    }

    /**
     * 接受连麦信令
     *
     * @param bean
     */
    public void onAcceptConfirm(MathVideoMicConfirmLcsBean bean) {
        // A null confirm is logged and ignored.
        if (bean == null) {
            logger.e("accept", "实体类为空");
            return;
        }

        // 若有连麦正在进行中
        if (isMicVideoShowing()) {
            // 若有数据时，则先执行下麦逻辑
            logger.e("showWaitingPickView", "有人正在连麦中，收到接受连麦信令，先下掉此人,micingUser: " + (micingUser == null ? null : micingUser.toString()));
            // An active speaker is taken off first; showPickingOff keeps the window, so the next
            // check usually finds it present.
            showPickingOff(micingUser);
        }

        // Passing the confirm bean here means it is accepted where a MathVideoMicLcsBean is
        // expected.
        if (imcView == null) {
            // 显示等待连麦视图
            showWaitingPickView(bean, "accept接受连麦信令");
        }

        // 仅针对自己连麦信息处理
        if (bean.studentUid == LiveContext.getInstance().getUid()) {
            // 已接受
            if (bean.status == 1) {
                // Status 1 means accepted: the session id goes to secondView, the connecting event
                // is tracked and the window shows loading.
                secondView.acceptVideoMic(bean.sessId);
                EventTracker2.track(LiveStatEvents.teacherConnectingToast, new String[]{"interact_id", bean.interactId + ""});
                imcView.showLoading();
            } else {
                // Any other status shows a toast, tracks the failure and takes the speaker off.
                // The null argument is enough here because a window already exists.
                ToastUtil.showToast("网络不给力，连麦失败了");
                EventTracker2.track(LiveStatEvents.connectFailToast, new String[]{"interact_id", bean.interactId + ""});
                showPickingOff((MathVideoMicLcsBean) null);
            }
        }
    }

    /**
     * 拉取视频流第一帧回调
     *
     * @param streamId
     */
    public void onStreamFirstFrame(String streamId, View view) {
        // The view is applied only when the stream belongs to the bound speaker and the state is
        // 2. The second argument true differs from the false used elsewhere.
        logger.e("onFirstFrame", "streamId: " + streamId);
        if (micingUser != null) {
            if (TextUtils.equals(streamId, micingUser.streamId)) {
                if (isMicVideoShowing()) {
                    if (imcView != null) {
                        imcView.showContentView(view, true);
                    }
                }
            }
        }
    }

    /**
     * 拉流失败
     *
     * @param streamId
     */
    public void onPlayFailed(String streamId) {
        // 若是老师断流了，则关闭连麦界面
        if (TextUtils.equals(streamId, context.text)) {
            // A failed stream equal to context.text closes the whole link through close2.
            close2("老师断流");
        } else {
            // A failure on the bound speaker's stream only shows the ended screen; state stays as
            // it was. Failures on other streams are ignored.
            if (micingUser != null && TextUtils.equals(streamId, micingUser.streamId)) {
                logger.e("onPlayFailed", "拉流失败, streamId: " + streamId + ", micingUser:" + micingUser);
                if (imcView != null) {
                    imcView.showEnded();
                }
            }
        }
    }

    /**
     * 连麦状态变更广播
     *
     * @param item
     */
    public void onUserStatusUpdate(UserItem item) {
        // Only updates for the bound speaker count, and nothing happens without a window. micState
        // is never changed here.
        if (item != null && micingUser != null && item.uid == micingUser.studentUid) {
            // 连麦用户状态发生变化
            if (imcView != null) {
                logger.e("userStatusUpdate", "上麦学生状态变化, onlineStauts: " + item.onlineStatus + ", streamStatus: " + item.streamStatus + " score = " + item.score);
                // 若在场且有流
                if (item.onlineStatus == 1 && item.streamStatus == 1) {
                    imcView.showLoading();

                    // 告诉Face，等待流
                    // 更改视频画面
                    View tv = secondView.getSurfaceView(micingUser);
                    // 告诉Face有人上麦，等待视频流
                    secondView.changeMicStatus(micingUser);
                    if (tv != null) {
                        tv.setVisibility(View.VISIBLE);
                    }
                    if (imcView != null) {
                        imcView.showContentView(tv, false);
                    }
                } else {
                    // 场上结束页
                    imcView.showEnded();
                }
            }
        }
    }

    /**
     * 是否正在展示连麦视频画面
     *
     * @return
     */
    public boolean isMicVideoShowing() {
        // 视频流拉到后，才标识显示视频通话画面
        return micState == 2;
    }

    /**
     * True in states 1 and 2, meaning a window has been opened and not closed.
     */
    public boolean isInMic() {
        return micState != 0;
    }

    /**
     * 当前连麦学生UID
     *
     * @return
     */
    public long getStudentUid() {
        // Each of these getters returns 0 or an empty string when nobody is bound.
        if (micingUser != null) {
            return micingUser.studentUid;
        }
        return 0;
    }

    public String getStreamId() {
        if (micingUser != null) {
            return micingUser.streamId;
        }
        return "";
    }

    public String getSessId() {
        if (micingUser != null) {
            return micingUser.sessId;
        }
        return "";
    }

    /**
     * 重新刷新连麦界面
     */
    public void refreshMicVideo() {
        // Loading is shown again only while the user's own link is in state 2.
        if (isMicVideoShowing()) {
            if (micingUser != null && micingUser.studentUid == LiveContext.getInstance().getUid()) {
                // 是自己
                if (imcView != null) {
                    imcView.showLoading();
                }
            }
        }
    }

    public void onStreamRetry(final String streamId) {
        // Without a context or activity the retry is dropped.
        if (context == null || context.activity == null) {
            return;
        }
        // The state is checked again when the runnable runs, not when it is posted. A null view is
        // passed, so showContentView receives null with the flag set to true.
        context.activity.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isMicVideoShowing()) {
                    onStreamFirstFrame(streamId, null);
                }
            }
        });
    }

    public void destroy() {
        // When the activity is present it is cast to LifecycleOwner, so it must implement that
        // interface for onDestroy to be reached.
        if (activity == null) {
            return;
        }
        onDestroy((LifecycleOwner) activity);
    }
}
