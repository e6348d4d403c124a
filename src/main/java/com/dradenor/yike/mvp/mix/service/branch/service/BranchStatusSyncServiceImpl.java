/*
 * Keeps a classroom koubo overlay in step with open and close signals. At construction it builds
 * two plugins and restores an overlay that the cached signal state marks as open. showStatusAt
 * opens the overlay and showStatus closes it. Opening is allowed only when the room's branch
 * switch is on and the koubo is valid. It saves the state through concernPlugin, shows the
 * teacher's branch view and notifies helperPlugin; a video countdown koubo also arms a Timer that
 * closes the overlay on the main thread. The branchShowing flag is shared by the open, close and
 * timer paths, and onDestroy cancels the timer and drops both plugins.
 */
package com.dradenor.yike.mvp.mix.service.branch.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.player.callback.PlayerCallback;
import com.syronix.player.state.PlayerState;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.service.branch.BranchStatusSyncHelperPlugin;
import com.dradenor.yike.mvp.plugin.plugin.branch.BranchConcernPlugin;
import com.dradenor.yike.mvp.plugin.plugin.branch.BranchContentView;
import com.dradenor.yike.mvp.plugin.plugin.branch.BranchStateHolder;
import com.dradenor.yike.mvp.plugin.plugin.branch.view.BranchView;
import com.dradenor.yike.mvp.plugin.plugin.branch.log.BranchLogger;
import com.dradenor.yike.mvp.plugin.plugin.branch.model.BranchData;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.Timer;
import java.util.TimerTask;

@ComponentAlias(name = "口播状态同步")
public class BranchStatusSyncServiceImpl extends AbsComponentService implements BranchView {

    /**
     * Handed to every PatchProxy.proxy call below; each method returns at once, or returns the
     * proxied result, when that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * courseId and classId key the SignalCache and InitRoomCache lookups; classId also suffixes
     * the KeyValueStore keys for the saved start time and video position.
     */
    private long courseId;
    private long classId;
    /**
     * Both plugins stay null when initPlugins returns early or throws, so every later use checks
     * them for null first.
     */
    private BranchStatusSyncHelperPlugin helperPlugin;
    private BranchConcernPlugin concernPlugin;
    /**
     * Holds the pending auto-close, if any; scheduleAutoClose replaces it, and cancelTimer and
     * onDestroy clear it.
     */
    private Timer timer;
    /**
     * True between a successful open and the next close; showStatusAt refuses to open twice and
     * showStatus closes only while this is set.
     */
    private boolean branchShowing;

    /**
     * The ids are stored before initPlugins runs because recoverBranchStatus reaches
     * isBranchSwitchOn, which reads these fields rather than its parameters.
     */
    public BranchStatusSyncServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter,
                                       BranchContentView branchContentView, long courseId, long classId) {
        super(host);
        this.courseId = courseId;
        this.classId = classId;
        initPlugins(videoPlayerPresenter, branchContentView, courseId, classId);
    }

    private void initPlugins(MvpVideoPlayerPresenter videoPlayerPresenter, BranchContentView branchContentView, long courseId, long classId) {
        if (PatchProxy.proxy(new Object[]{videoPlayerPresenter, branchContentView, new Long(courseId), new Long(classId)},
                this, changeQuickRedirect, false, 41334, new Class[]{MvpVideoPlayerPresenter.class, BranchContentView.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A host activity of any other type throws ClassCastException here; the catch below
            // logs it and no plugins are created.
            LiveBaseActivity mContext = (LiveBaseActivity) getHost().getActivity();
            // Either null leaves both plugins null, so the service then does nothing.
            if (mContext == null || videoPlayerPresenter == null) {
                BranchLogger.logger.e("BranchStatusSyncServiceImpl",  "init activity is null or videoPlayerPresenter is null ");
                return;
            }

            // 初始化老师头像
            TeacherAvatarComponentService service = ServiceLocator.getInstance()
                    .getService(TeacherAvatarComponentService.class);
            if (null != service) {
                BaseVideoAvatarView baseVideoAvatarView = service.getCachedAvatarView();
                if (null != baseVideoAvatarView && baseVideoAvatarView instanceof TeacherVideoAvatarView) {
                    ((TeacherVideoAvatarView) baseVideoAvatarView).attachViewToParent();
                }
            }
            BranchLogger.logger.e("BranchStatusSyncServiceImpl",  "init");

            // The PPT scale, or 5 as a fallback, becomes the radius that concernPlugin is built
            // with.
            float pptRadius = getProgress();
            helperPlugin = new BranchStatusSyncHelperPlugin(mContext, videoPlayerPresenter);
            concernPlugin = new BranchConcernPlugin(mContext, branchContentView, courseId, classId, pptRadius);
            // 恢复口播
            recoverBranchStatus(courseId, classId);
        } catch (Exception e) {
            BranchLogger.logger.e("BranchStatusSyncServiceImpl",  "init exception");
        }
    }


    /**
     * 恢复口播状态
     * @param courseId 课程id
     * @param classId 课节id
     */
    private void recoverBranchStatus(long courseId, long classId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(classId)}, this, changeQuickRedirect, false, 41335, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Recovery needs the cached signal, a cached branchStatusContinue and the branch
            // switch, and it acts only when the cached opType is 1 (open); any other opType leaves
            // the overlay closed.
            BranchLogger.logger.e("",  "recoverIfNeed !");
            Signalrestore branchCache = SignalCache.getInstance().getValue(courseId, classId);
            if (null != branchCache && isBranchSwitchOn()) {
                Signalrestore.FeatureStatus status = branchCache.featureStatus;
                if (null != status && null != status.branchStatusContinue) {
                    Signalrestore.FeatureStatus.BranchStatusContinue continueData = status.branchStatusContinue;
                    BranchData branchData = new BranchData(
                            continueData.picUrl,
                            continueData.opType, continueData.bgcolor,
                            continueData.videoUrl, continueData.endTimeDuration,
                            continueData.sourceType,
                            continueData.startTime,
                            continueData.kouboType);
                    // The reopened overlay uses the current PPT scale, not a stored radius.
                    if (continueData.opType == 1) {
                        showStatusAt(branchData, getProgress());
                    }
                }
            }
        } catch (Exception e) {
            BranchLogger.logger.e("recoverIfNeed",  "exception !");
        }
    }

    @Override
    public void showStatusAt(BranchData data, float mRadius) {
        if (PatchProxy.proxy(new Object[]{data, new Float(mRadius)}, this, changeQuickRedirect, false, 41336, new Class[]{BranchData.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A second open while already showing is ignored, so an open signal that arrives after
            // recovery does not redraw the overlay.
            if (branchShowing) {
                BranchLogger.logger.e("openBranchView", "koubo already showing");
                return;
            }
            boolean switchState = isBranchSwitchOn();
            // With the switch off or no plugin, neither branch below runs, so even the saved video
            // position stays untouched.
            if (concernPlugin != null && switchState) {
                // 口播是否有效
                if (data != null && isKouboValid(data)) {
                    // 是否退出当前口播之后，进入了另外一个口播，则清除口播播放时间
                    long localKouboId = KeyValueStore.getLong("key_koubo_start_time" + classId);
                    // Detects a different koubo. For example, a stored start time of 1000 and an
                    // incoming 2000 drop the saved video position, while a stored 0 or an equal
                    // 2000 keep it.
                    if (localKouboId > 0 && localKouboId != data.getStartTime()) {
                        KeyValueStore.remove("key_koubo_video_position" + classId);
                    }
                    // 强制切换为打开口播
                    if (data.getOpType() != 1) {
                        // The incoming data is changed in place so it is saved as open whatever
                        // opType it arrived with.
                        data.setOpType(1);
                    }
                    // 保存当前口播情况
                    concernPlugin.saveBranchStatus(data);
                    // 口播打开时的一些操作
                    onOpenBranch(data.getBgcolor());
                    // Saved state, teacher view and helper callback are all updated before the
                    // content is shown and the flag is set.
                    concernPlugin.showContent(data, mRadius);
                    branchShowing = true;
                    // 带视频的倒计时口播，到时自动关闭
                    if (data.getSourceType() == 2 && !TextUtils.isEmpty(data.getVideoUrl())
                            && data.getEndTimeDuration() > 0) {
                        scheduleAutoClose(data.getEndTimeDuration());
                    }
                } else {
                    // 若口播无效，则清除口播播放时间
                    KeyValueStore.put("key_koubo_video_position" + classId, 0);
                    branchShowing = false;
                }
            }
        } catch (Exception e) {
            BranchLogger.logger.d("BranchServiceImpl", "showBranchView exception");
        }
    }

    private boolean isBranchSwitchOn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41337, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // 口播开关是否开启
        TeachingInitroom initroom = InitRoomCache.getInstance().getValue_2(courseId, classId);
        TeachingInitroom.CourseInfo courseInfo;
        return initroom != null
                && (courseInfo = initroom.courseInfo) != null
                && courseInfo.isBranchSwitch == 1;
    }

    /**
     * 聚好口播或自定义倒计时口播是否有效
     */
    private boolean isKouboValid(BranchData mBranchBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mBranchBean}, this, changeQuickRedirect, false, 41338, new Class[]{BranchData.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // 类型1始终有效，类型2需倒计时时长大于0
        if (mBranchBean.getKouboType() == 1) {
            return true;
        } else if (mBranchBean.getKouboType() == 2 && mBranchBean.getEndTimeDuration() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 自定义倒计时自动关闭口播
     * @param seconds 倒计时秒数
     */
    private void scheduleAutoClose(int seconds) {
        if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 41339, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 先清除之前的计时，再重新计时
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The delay is computed as seconds * 1000L in long arithmetic, so a large seconds value
        // cannot overflow int.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Here this is the TimerTask, not the service.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41350, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // TimerTask runs on the Timer's background thread, so the close is posted to the
                // main looper before it touches views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41351, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        BranchLogger.logger.d("BranchServiceImpl", "倒计时结束，关闭口播");
                        // 收起浮层
                        if (null != concernPlugin) {
                            // A fresh closing BranchData (opType 5) is built from the source and
                            // koubo types held by BranchStateHolder, because the timer has no data
                            // of its own.
                            BranchData data = new BranchData("", 5, "", "", 0,
                                    BranchStateHolder.getInstance().getSourceType(),
                                    0L, BranchStateHolder.getInstance().getKouboType());
                            if (data.getOpType() != 5) {
                                data.setOpType(5);
                            }
                            concernPlugin.saveBranchStatus(data);
                            // 口播关闭时的一些操作
                            onCloseBranch();
                            concernPlugin.hideContent(data);
                            branchShowing = false;
                        }
                    }
                });
            }
        }, seconds * 1000L);
    }

    private void cancelTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 取消定时器
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void showStatus(BranchData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 41341, new Class[]{BranchData.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // 清除定时关闭
            cancelTimer();
            // 关闭浮层
            if (concernPlugin != null && branchShowing) {
                // 强制切换为关闭口播
                if (data.getOpType() != 5) {
                    // The caller's data is changed in place so it is saved as closed (5). A null
                    // data throws here; the catch logs it and branchShowing stays true.
                    data.setOpType(5);
                }
                concernPlugin.saveBranchStatus(data);
                // 口播关闭时的一些操作
                onCloseBranch();
                concernPlugin.hideContent(data);
                branchShowing = false;
            }
        } catch (Exception e) {
            BranchLogger.logger.d("BranchServiceImpl", "hideBranchView exception");
        }
    }

    /**
     * Shows the teacher's branch view and then tells helperPlugin that the branch changed; a
     * failure in the first step skips the helper callback, and both are logged together.
     */
    public void onOpenBranch(String backgroundColor) {
        if (PatchProxy.proxy(new Object[]{backgroundColor}, this, changeQuickRedirect, false, 41342, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // 显示老师
            TeacherAvatarComponentService avatarService = ServiceLocator.getInstance()
                    .getService(TeacherAvatarComponentService.class);
            if (null != avatarService) {
                BaseVideoAvatarView baseVideoAvatarView = avatarService.getCachedAvatarView();
                if (null != baseVideoAvatarView && baseVideoAvatarView instanceof TeacherVideoAvatarView) {
                    ((TeacherVideoAvatarView) baseVideoAvatarView).showBranchView();
                }
            }
            // 口播切换回调
            if (null != helperPlugin) {
                helperPlugin.onBranchChanged();
            }
        } catch (Exception e) {
            BranchLogger.logger.e("BranchStatusSyncServiceImpl", "onOpenBranch exception");
        }
    }

    /**
     * Reverses onOpenBranch: hides the teacher's branch views, then calls
     * helperPlugin.onPlayerReady.
     */
    public void onCloseBranch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41343, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // 隐藏老师
            TeacherAvatarComponentService avatarService = ServiceLocator.getInstance()
                    .getService(TeacherAvatarComponentService.class);
            if (null != avatarService) {
                BaseVideoAvatarView baseVideoAvatarView = avatarService.getCachedAvatarView();
                if (null != baseVideoAvatarView && baseVideoAvatarView instanceof TeacherVideoAvatarView) {
                    ((TeacherVideoAvatarView) baseVideoAvatarView).hideBranchViewsFromParent();
                }
            }
            // 口播切换回调
            if (null != helperPlugin) {
                helperPlugin.onPlayerReady();
            }
        } catch (Exception e) {
            BranchLogger.logger.e("BranchStatusSyncServiceImpl", "onCloseBranch exception");
        }
    }

    @Override
    public boolean isContinuable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41344, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // 当前口播是否处于打开状态
        return BranchStateHolder.getInstance().getOpType() == 1;
    }

    @Override
    public boolean isFinished() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41345, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only for sourceType 2 combined with kouboType 2, as stored in BranchStateHolder.
        return BranchStateHolder.getInstance().getSourceType() == 2 &&
                BranchStateHolder.getInstance().getKouboType() == 2;
    }

    @Override
    public void attachPlayer(String requestId, PlayerCallback listener) {
        if (PatchProxy.proxy(new Object[]{requestId, listener}, this, changeQuickRedirect, false, 41346, new Class[]{String.class, PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Player events are dropped while concernPlugin is null, either before init succeeds or
        // after onDestroy.
        if (concernPlugin != null) {
            concernPlugin.dispatchPlayerEvent(requestId, listener);
        }
    }


    @Override
    public float getProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41348, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        // The fallback of 5 is used when the layout has no PPT size or the lookup throws;
        // otherwise the size's scale is returned as the radius.
        float radius = 5;
        try {
            Size pptSize = RoomLayoutConfig.getInstance().getPptSize();
            radius = pptSize == null ? 5 : pptSize.scale;
        } catch (Exception e) {
            BranchLogger.logger.e("BranchStatusSyncServiceImpl",
                    "onConfigRadiusDp exception");
        }
        return radius;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41349, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The timer is cancelled before the plugins are nulled, so no new close can be queued
        // afterwards.
        cancelTimer();
        super.onDestroy(owner);
        helperPlugin = null;
        concernPlugin = null;
        try {
            // 移除老师
            TeacherAvatarComponentService service = ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
            if (null != service) {
                BaseVideoAvatarView baseVideoAvatarView = service.getCachedAvatarView();
                if (null != baseVideoAvatarView && baseVideoAvatarView instanceof TeacherVideoAvatarView) {
                    ((TeacherVideoAvatarView) baseVideoAvatarView).detachBranchViewsFromParent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the player state is marked inactive even when detaching the
        // teacher views fails.
        PlayerState.Holder.getInstance().setActive(false);

    }
}
