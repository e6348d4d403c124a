/*
 * Holds the mix room in a not-started state until a countdown from preloading data runs out, then
 * starts the player. The countdown is measured from construction time. scheduleAutoPlay() shows a
 * not-started dialog and posts one delayed task for the remaining time, and it is rescheduled
 * whenever the window's decor view attaches. Lifecycle callbacks track whether the page is in the
 * background, so a task that fires there defers playback to the next onResume. A player listener
 * records progress past the countdown and playback completion, and shows an end dialog when
 * configured; the BanxueStatusQuery methods return those flags.
 */
package com.dradenor.yike.mvp.mix.banxue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.widget.ViewFinder.AttachStateAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.util.LogUtil;

/**
 * 混合页未开始上课的状态.
 */
public class BanxueClassUnStartComponentService extends AbsComponentServiceV2 implements BanxueStatusQuery {

    /**
     * Robust redirect handle passed to the PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 倒计时秒
    private int countdownSeconds;
    private LessonNotStartedDialog unStartDialog;
    private long startTimeMillis;
    private long courseId;
    private long lessonId;

    /**
     * Adds nothing to FrameLayout beyond giving such a container its own type.
     */
    public static class FirstFrameContainer extends FrameLayout {
        public FirstFrameContainer(Context context) {
            super(context);
        }
    }

    public BanxueClassUnStartComponentService(ComponentHost host, long courseId, long lessonId) {
        super(host);
        this.courseId = courseId;
        this.lessonId = lessonId;
        // The result is used without a null check, so preloading data and its mixRoomVideoInfo
        // must exist before this service is built.
        TeachingPreloading preloading = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(courseId, lessonId);
        countdownSeconds = preloading.mixRoomVideoInfo.banxueCountDown;
        // The countdown clock starts here. Both isLessonStarted() and the posted delay measure
        // elapsed time from construction, not from when the dialog appears.
        startTimeMillis = System.currentTimeMillis();

        PlayerComponent playerComponent = ServiceLocator.getInstance().getComponent(PlayerComponent.class);
        if (playerComponent != null) {
            // Set only when a PlayerComponent is already registered. Without one, the
            // countdownReached, playbackCompleted and playbackPromptShown flags are never set.
            playerComponent.setPlayerListener(new PlayerEventListener() {
                BanxueEndDialog endDialog;

                @Override
                public void onPlayCompleted() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41146, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPlayCompleted();
                    playbackCompleted = true;
                }

                @Override
                public void onPlayProgress(long curPTS, boolean playTimeChange) {
                    if (PatchProxy.proxy(new Object[]{new Long(curPTS), new Byte(playTimeChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41147, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPlayProgress(curPTS, playTimeChange);
                    // Checked on every progress tick. Once the countdown has elapsed,
                    // countdownReached stays true until onDestroy resets it.
                    if (isLessonStarted()) {
                        countdownReached = true;
                    }
                }

                @Override
                public void onPlayEnded() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41148, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPlayEnded();

                    boolean showPrompt = false;
                    try {
                        // Any missing link throws and the empty catch leaves showPrompt false. The
                        // end dialog therefore appears only when the prompt config exists and its
                        // type is switched on.
                        StyleConfigDTO.PlaybackCompletePrompt playCompletePrompt = InitRoomCache.getInstance().getValue(courseId, lessonId).studentTplConf.styleConfigDTO.playbackCompletePrompt;
                        showPrompt = playCompletePrompt != null && StyleConfigDTO.isSwitchOn(playCompletePrompt.type);
                    } catch (Exception e) {
                    }
                    if (showPrompt) {
                        playbackPromptShown = true;
                        // A fresh dialog is built unless the current one is still showing, in
                        // which case that same one gets the show call again.
                        if (endDialog == null || !endDialog.isShowing()) {
                            endDialog = new BanxueEndDialog();
                        }
                        endDialog.showLessonEndDialog((Activity) host.getActivity(), BanxueClassUnStartComponentService.this.courseId, BanxueClassUnStartComponentService.this.lessonId);
                    }
                }
            });
        }
        ((Activity) host.getActivity()).getWindow().getDecorView().addOnAttachStateChangeListener(new AttachStateAdapter() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 41149, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onViewAttachedToWindow(v);
                scheduleAutoPlay();
            }
        });
        // The first schedule happens at construction, whether or not the window is attached yet.
        scheduleAutoPlay();

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41140, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // inBackground is cleared before the pending check. A timer that fired while stopped
        // starts the player here once, and autoPlayPending is then cleared.
        inBackground = false;
        LogUtil.logDebug("cs-banxue", "onResume");
        if (autoPlayPending) {
            autoPlayPending = false;
            PlayerComponent playerComponent = ServiceLocator.getInstance().getComponent(PlayerComponent.class);
            if (playerComponent != null) {
                playerComponent.start();
            }
        }

        // If the countdown has run out by the time the page resumes, any not-started dialog still
        // showing is closed and released.
        if (isLessonStarted()) {
            if (unStartDialog != null && unStartDialog.isShowing()) {
                unStartDialog.dismiss();
                unStartDialog = null;
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41141, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        // Set on stop, not on pause, so a paused but still visible page counts as foreground when
        // the timer fires.
        inBackground = true;
        LogUtil.logDebug("cs-banxue", "onStop");

    }

    private void scheduleAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDebug("cs-banxue", "距离开始上课时间=" + countdownSeconds + "秒");
        // Once the countdown has elapsed, no dialog or timer is set up. Playback then depends on
        // an earlier timer or on onResume.
        if (isLessonStarted()) {
            return;
        }

        // A dialog that exists but is not showing is replaced, so the show below acts on a new
        // instance, or the step is skipped for one already visible.
        if (unStartDialog == null || !unStartDialog.isShowing()) {
            unStartDialog = new LessonNotStartedDialog();
        }

        if (!unStartDialog.isShowing()) {
            unStartDialog.showNotStartedDialog((Activity) host.getActivity(), courseId, lessonId);
        }

        // Called before handler is used below.
        ensureHandler();
        // Removes every pending message on the handler so only one timer exists. Each call
        // waits only for the time remaining since startTimeMillis.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41150, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The dialog closes even in the background. A later onResume then runs the
                // player step.
                if (unStartDialog != null && unStartDialog.isShowing()) {
                    unStartDialog.dismiss();
                    unStartDialog = null;
                }
                if (inBackground) {
                    LogUtil.logDebug("cs-banxue", "开始上课时间到了，但是处于后台中，不处理...");
                    autoPlayPending = true;
                    return;
                }
                LogUtil.logDebug("cs-banxue", "开始上课时间到了，在前台，开始播放...");

                PlayerComponent playerComponent = ServiceLocator.getInstance().getComponent(PlayerComponent.class);
                if (playerComponent != null) {
                    playerComponent.start();
                }
            }
        }, Math.max(0L, countdownSeconds * 1000L - (System.currentTimeMillis() - startTimeMillis)));
    }

    /**
     * Field initializers run before the constructor body even though they sit below it. All flags
     * are therefore false when the listener and the first schedule are set up.
     */
    private boolean playbackPromptShown = false;
    private boolean playbackCompleted = false;
    private boolean inBackground = false;
    private boolean countdownReached = false;
    private boolean autoPlayPending = false;

    /**
     * 是否已经开始
     */
    @Override
    public boolean isLessonStarted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41143, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        LogUtil.logDebug("cs-banxue", countdownSeconds + " , " + (System.currentTimeMillis() - startTimeMillis) / 1000L);

        // A zero or negative countdown counts as already started.
        if (countdownSeconds <= 0) {
            return true;
        }
        // Elapsed time is floored to whole seconds. With a 10 s countdown, 9,999 ms gives 9 - 10 <
        // 0 (not started), and 10,000 ms gives 0 (started).
        if ((System.currentTimeMillis() - startTimeMillis) / 1000L - countdownSeconds < 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isReplayMode() {
        // True once a progress tick arrives after the countdown has elapsed.
        return countdownReached;
    }

    @Override
    public boolean isOnlineLesson() {
        // True after playback ended with the completion prompt switched on.
        return playbackPromptShown;
    }

    @Override
    public boolean isInClassroom() {
        // True once the player reports completion.
        return playbackCompleted;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41144, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Only countdownReached is reset here; the other flags keep their values. The not-started
        // dialog is closed and released.
        countdownReached = false;
        if (unStartDialog != null && unStartDialog.isShowing()) {
            unStartDialog.dismiss();
        }
        unStartDialog = null;
    }
}
