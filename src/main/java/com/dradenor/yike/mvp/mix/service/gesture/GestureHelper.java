/*
 * Routes touch gestures on the room's content, mask, courseware cover and courseware side views to
 * one shared GestureDragListener, and turns its callbacks into seek-bar, progress, brightness,
 * volume, speed-boost and full-screen actions. A single instance is created lazily through
 * GestureHelperFactory and reached with Companion.getInstance. Callers call attach to hand over
 * the Activity, seek bar and effect view, then bindViews to look up views and services and install
 * listeners, and release to detach them; without attach, bindViews finds no Activity views.
 * maxProgress is shared state: onPrepared sets it from the player duration, and both seekBy and
 * onSeekEnd clamp to it.
 */
package com.dradenor.yike.mvp.mix.service.gesture;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentService;
import com.dradenor.yike.mvp.mix.service.gesture.view.GestureTopView;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.CollectiveSpeakService;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.service.VoiceDanmuService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.record.service.controlbar.SeekBarController;
import com.dradenor.yike.mvp.record.service.controlbar.SeekProgressController;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;

/**
 * 手势辅助类
 */
public final class GestureHelper {

    /**
     * Gives static access to getInstance; the constructor taking a DefaultConstructorMarker only
     * forwards to the private one.
     */
    public static final Companion companion = new Companion(null);

    /**
     * The Kotlin SYNCHRONIZED mode lets only one thread run GestureHelperFactory.invoke on first
     * getValue, so every caller gets the same GestureHelper afterwards.
     */
    private final static Lazy<GestureHelper> instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0) GestureHelperFactory.INSTANCE);

    /**
     * Passed to PatchProxy.proxy at the top of each method; when that call reports isSupported,
     * the method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 
     * 最大进度
     */
    private int maxProgress = 1;

    /** 
     * 手势后需要同步的SeekBarController
     */
    private SeekBarController controlBar;

    /** 
     * 播放器服务
     */
    private PlayerComponent player;

    /** 
     * Activity
     */
    private Activity activity;

    /** 
     * 手势监听的容器内容区
     */
    private ViewGroup contentView;

    /** 
     * 手势监听的双击根布局View
     */
    private View touchView;

    /** 
     * 手势监听的遮罩层
     */
    private ViewGroup interactView;

    /** 
     * 手势特效view
     */
    private GestureTopView gestureView;

    /** 
     * 课件区域的覆盖ViewGroup
     */
    private ViewGroup coverView;

    /**
     * Set from PPTService.getPptSideView on each findCoverViews call while PPTService exists, even
     * when that returns null, and then given the same touch listener as the other bound views.
     */
    private ViewGroup pptView;

    /**
     * Created in bindViews and kept so setGestureEnabled can copy the flag into it; null before
     * bindViews and after release.
     */
    private GestureDragListener gestureListener;

    /** 
     * 手势功能启用状态
     */
    private boolean gestureEnabled = true;

    /**
     * Companion.getInstance reads this holder; its getValue builds the helper on first use.
     */
    public static final Lazy getInstanceHolder() {
        return instanceHolder;
    }

    public final SeekBarController getControlBar()
    {
        return this.controlBar;
    }

    public final GestureTopView getGestureView()
    {
        return this.gestureView;
    }

    /**
     * @param activity 
     * @param controlBar 
     * @param gestureView 
     */
    public final void attach(Activity activity, SeekBarController controlBar, GestureTopView gestureView) {
        // Only stores the references and looks nothing up, so bindViews must follow before
        // gestures have any effect.
        this.activity = activity;
        this.controlBar = controlBar;
        this.gestureView = gestureView;
    }

    /**
     * Null until bindViews finds a PlayerComponent, and again after release; seekBy and onSeekEnd
     * skip the progress update while it is null.
     */
    public final PlayerComponent getPlayer()
    {
        return this.player;
    }

    /**
     * @param maxProgress 
     */
    public final void setMaxProgress(int maxProgress) {
        // Upper bound for the clamping in seekBy and onSeekEnd, and the divisor for the seek-bar
        // scale in seekBy.
        this.maxProgress = maxProgress;
    }

    /**
     * Starts at 1, so seekBy has a nonzero divisor before onPrepared sets the duration.
     */
    public final int getMaxProgress()
    {
        return this.maxProgress;
    }

    /**
     * Null until findTouchView finds the container; onTap retries the lookup when it is null.
     */
    public final View getTouchView()
    {
        return this.touchView;
    }

    public final boolean isGestureEnabled()
    {
        return this.gestureEnabled;
    }

    /**
     * @param enabled 是否启用手势
     */
    public final void setGestureEnabled(boolean enabled) {
        // The callbacks check this helper field. The listener's copy is set only when bindViews
        // has already built the listener, so a listener built later does not get this value from
        // here.
        this.gestureEnabled = enabled;
        GestureDragListener listener = this.gestureListener;
        if (listener != null) {
            listener.enabled = enabled;
        }
    }

    /**
     * 绑定手势监听的View
     */
    public final void bindViews() {
        PlayerComponent getPlayer;
        // A supported patch result replaces the whole binding; otherwise views are found first,
        // then listeners are installed, then the player is hooked.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41429, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The courseware views come from PPTService, so they are found even when no Activity is
        // attached.
        findCoverViews();
        Activity activity = this.activity;
        ViewGroup content;
        if (activity != null) {
            // With no attached Activity, contentView stays null and gets no touch listener.
            content = (ViewGroup) activity.findViewById(R.id.content);
        } else {
            content = null;
        }
        this.contentView = content;
        // Also depends on the Activity; onTap repeats this lookup later if it finds nothing now.
        findTouchView();
        ViewGroup viewGroup = this.contentView;
        if (viewGroup != null) {
            // Lets the content view take focus when it is touched.
            viewGroup.setFocusableInTouchMode(true);
        }
        // Without a RoomLayoutApi the method stops here. The views found so far are kept, but no
        // listener is installed and the player is not looked up.
        RoomLayoutApi service = ((RoomLayoutApi) ComponentServices.getInstance().getService(RoomLayoutApi.class));
        if (service == null) {
            return;
        }
        this.interactView = (ViewGroup) service.getMaskLayout();
        // The DragCallback turns gestures into UI actions. The InteractionGuard passed after it
        // reports isInteracting and can close the seek UI.
        GestureDragListener listener = new GestureDragListener(this.activity, (GestureDragListener.DragCallback)new GestureDragListener.DragCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

            /** 
             * 拖拽开始
             */
            @Override
            public void onSeekStart() {
                ControlBarListener controlBarListener;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41440, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // When gestures are disabled, the callback only logs and returns, so no
                // full-screen change or seek state begins.
                if (GestureHelper.this.isGestureEnabled()) {
                    controlBarListener = ((ControlBarListener) ComponentServices.getInstance().getService(ControlBarListener.class));
                } else {
                    GestureLog.INSTANCE.getLogger().e("GestureHelper", "\u4e0d\u62d6\u62fd\uff0c\u53ef\u80fd\u662fLBP\u6ca1\u663e\u793a");
                    return;
                }
                if (controlBarListener != null) {
                    // Order is full screen on, seek bar marked seeking, then touch tracking
                    // started; onSeekEnd, onEndOperation and forceCloseUI undo these.
                    controlBarListener.onFullScreenChanged(true);
                }
                SeekBarController controlBar = GestureHelper.this.getControlBar();
                if (controlBar != null) {
                    controlBar.setSeeking(true);
                }
                SeekBarController controlBar2 = GestureHelper.this.getControlBar();
                if (controlBar2 != null) {
                    controlBar2.startTrackingTouch();
                }
            }

        /**
         * @param brightness 亮度
         */
        @Override
        public void onBrightnessChanged(float brightness) {
            if (PatchProxy.proxy(new Object[]{brightness}, this, changeQuickRedirect, false, 41441, new Class[]{float.class}, Void.TYPE).isSupported) {
                    return;
                }
                GestureTopView view = GestureHelper.this.getGestureView();
                if (view != null) {
                    // Passed straight to the effect view with no enabled check, unlike the seek
                    // callbacks.
                    view.adjustBrightness(brightness);
                }
            }

        /**
         * @param volume 声音
         */
        @Override
        public void onVolumeChanged(float volume) {
            if (PatchProxy.proxy(new Object[]{volume}, this, changeQuickRedirect, false, 41442, new Class[]{float.class}, Void.TYPE).isSupported) {
                    return;
                }
                GestureTopView view = GestureHelper.this.getGestureView();
                if (view != null) {
                    // Like brightness, volume reaches the effect view even when gestures are
                    // disabled.
                    view.adjustVolume(volume);
                }
            }

        /**
         * @param step 进度调整（秒）
         */
        @Override
        public void onSeeking(int step) {
            if (PatchProxy.proxy(new Object[]{step}, this, changeQuickRedirect, false, 41443, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!GestureHelper.this.isGestureEnabled()) {
                    return;
                }
                // Each step during a drag moves both the progress controller and the seek bar
                // through seekBy.
                GestureHelper.this.seekBy(step);
            }

        /**
         * @param step 进度调整（秒）
         */
        @Override
        public boolean onSeekEnd(int step) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{step}, this, changeQuickRedirect, false, 41444, new Class[]{int.class}, Boolean.TYPE);
            if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (!GestureHelper.this.isGestureEnabled()) {
                    // Returns true whether or not gestures are enabled, so callers get the same
                    // result either way.
                    return true;
                }
                PlayerComponent getPlayer = GestureHelper.this.getPlayer();
                if (getPlayer != null) {
                    int value = getPlayer.getVideoHeight();
                    GestureHelper helper = GestureHelper.this;
                    // Offsets getVideoHeight() by step seconds in milliseconds and clamps the
                    // result to 0..maxProgress. For example, 5000 with step -8 gives -3000,
                    // clamped to 0; 5000 with step 3 and maxProgress 6000 gives 8000, clamped to
                    // 6000.
                    int step2 = Math.min(Math.max(0, value + step*1000), helper.getMaxProgress());
                    // Unlike seekBy, only the progress controller gets the final value here; the
                    // seek bar is not sent onProgressChanged.
                    SeekProgressController.getInstance().updateProgress(step2);
                }
                SeekBarController controlBar = GestureHelper.this.getControlBar();
                if (controlBar != null) {
                    // Seeking is cleared and tracking stopped even when there is no player.
                    controlBar.setSeeking(false);
                }
                SeekBarController controlBar2 = GestureHelper.this.getControlBar();
                if (controlBar2 != null) {
                    controlBar2.stopTrackingTouch();
                }
                return true;
            }

        /**
         * 单击、双击
         */
        @Override
        public void onTap(boolean isWindowEvent) {
            ControlBarListener controlBarListener;
            if (PatchProxy.proxy(new Object[]{new Byte(isWindowEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41445, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Logger logger = GestureLog.INSTANCE.getLogger();
                StringBuilder sb = new StringBuilder();
                sb.append("\u5355\u51fb\u3001\u53cc\u51fb\uff1a");
                sb.append(isWindowEvent);
                logger.e("GestureHelper", sb.toString());
                // Window events end after the ControlBarListener lookup; only other taps can reach
                // performClick.
                if (isWindowEvent) {
                    
                    controlBarListener = ((ControlBarListener) ComponentServices.getInstance().getService(ControlBarListener.class));
                    if (controlBarListener != null) {
                        controlBarListener.isBpLectureMode();
                    }
                    return;
                }
                // When gestures are disabled, taps are only logged.
                if (!GestureHelper.this.isGestureEnabled()) {
                    GestureLog instance = GestureLog.INSTANCE;
                    instance.getLogger().e("GestureHelper", "\u53cc\u51fb\u4e0d\u89e6\u53d1");
                    return;
                }
                // The container may not exist at bind time, so the lookup is retried on each tap
                // until it succeeds.
                if (GestureHelper.this.getTouchView() == null) {
                    GestureHelper.this.findTouchView();
                }
                View touchView = GestureHelper.this.getTouchView();
                if (touchView != null) {
                    // Runs the touch view's own click handling, as if it had been tapped.
                    touchView.performClick();
                }
            }

        /**
         * 长按开始
         */
        @Override
        public void onLongPressStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41446, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!GestureHelper.this.isGestureEnabled()) {
                    return;
                }
                GestureTopView view = GestureHelper.this.getGestureView();
                if (view != null) {
                    // Guarded by the enabled flag; onLongPressEnd is not, so it stops a boost
                    // begun before gestures were turned off.
                    view.beginSpeedBoost();
                }
            }

        /**
         * 长按结束
         */
        @Override
        public void onLongPressEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41447, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Ends the boost regardless of the enabled flag, so toggling between start and end
                // cannot leave it running.
                GestureTopView view = GestureHelper.this.getGestureView();
                if (view != null) {
                    view.endSpeedBoost();
                }
            }

        /**
         * 触摸事件结束
         */
        @Override
        public void onEndOperation() {
            ControlBarListener controlBarListener;
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41448, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs with no enabled check, so the full-screen and seek state set by onSeekStart
                // is undone even after gestures are turned off.
                controlBarListener = ((ControlBarListener) ComponentServices.getInstance().getService(ControlBarListener.class));
                if (controlBarListener != null) {
                    controlBarListener.onFullScreenChanged(false);
                }
                SeekBarController controlBar = GestureHelper.this.getControlBar();
                if (controlBar != null) {
                    controlBar.setSeeking(false);
                }
                GestureLog.INSTANCE.getLogger().e("GestureHelper", "\u7ed3\u675f\u64cd\u4f5conEndOperation \u5173\u95ed\u53ef\u80fd\u5f39\u51fa\u7684\u4e2d\u95f4\u6846");
                SeekBarController controlBar2 = GestureHelper.this.getControlBar();
                if (controlBar2 != null) {
                    // endSeek comes after the seeking flag is cleared; forceCloseUI calls endSeek
                    // before turning off full screen.
                    controlBar2.endSeek();
                }
            }
        }, (InteractionGuard) new InteractionGuard() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * @return 是否正在互动
         */
        @Override
        public boolean isInteracting() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41449, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The listener's guard uses the helper's service checks, so both share one rule
                // for what counts as interacting.
                return GestureHelper.this.isInteracting();
            }

        /**
         * 关闭可能弹出的中间框
         */
        @Override
        public void forceCloseUI() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41450, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger logger = GestureLog.INSTANCE.getLogger();
                logger.e("GestureHelper", "forceCloseUI \u5173\u95ed\u53ef\u80fd\u5f39\u51fa\u7684\u4e2d\u95f4\u6846");
                SeekBarController controlBar = GestureHelper.this.getControlBar();
                if (controlBar != null) {
                    // Closes the seek UI first, then leaves full screen, without touching the
                    // seeking flag or touch tracking.
                    controlBar.endSeek();
                }
                ControlBarListener getInteractView = (ControlBarListener) ComponentServices.getInstance().getService(ControlBarListener.class);
                if (getInteractView != null) {
                    getInteractView.onFullScreenChanged(false);
                }
            }
        });
        // Stored before being attached to views, so setGestureEnabled can reach it from here on.
        this.gestureListener = listener;

        ViewGroup viewGroup2 = this.contentView;
        if (viewGroup2 != null) {
            // The same listener instance serves up to four views, so gesture state is shared among
            // the content, mask, cover and side views.
            viewGroup2.setOnTouchListener((android.view.View.OnTouchListener) listener);
        }

        ViewGroup viewGroup3 = this.interactView;
        if (viewGroup3 != null) {
            viewGroup3.setOnTouchListener((android.view.View.OnTouchListener) listener);
        }

        ViewGroup viewGroup5 = this.coverView;
        if (viewGroup5 != null) {
            viewGroup5.setOnTouchListener((android.view.View.OnTouchListener) listener);
        }

        ViewGroup viewGroup7 = this.pptView;
        if (viewGroup7 != null) {
            viewGroup7.setOnTouchListener((android.view.View.OnTouchListener) listener);
        }

        // The player is fetched only after the listeners are in place, and only when RoomLayoutApi
        // was found.
        player = ComponentServices.getInstance().getService(PlayerComponent.class);
        getPlayer = player;
        if (getPlayer != null) {
            // Replaces any listener the player already had with one that only updates maxProgress.
            getPlayer.setPlayerListener((PlayerEventListener) new PlayerEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

                /** 
                 * 以播放时长更新最大进度
                 */
                @Override
                public void onPrepared() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41451, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                    GestureHelper gestureHelper = GestureHelper.this;
                    PlayerComponent player = gestureHelper.getPlayer();
                    int height;
                    if (player != null) {
                        // The duration becomes the new clamp bound for all later seeks.
                        height = player.getDuration();
                    } else {
                        // Falls back to 1 when there is no player, so maxProgress stays positive.
                        height = 1;
                    }
                    gestureHelper.setMaxProgress(height);
                }
            });
        }
    }

    /**
     * 获取课件区域的覆盖view
     */
    private final void findCoverViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no PPTService, coverView and pptView keep their earlier values, which are null on
        // first bind.
        PPTService service = ((PPTService)ComponentServices.getInstance().getService(PPTService.class));
        if (service != null) {
            ViewGroup pptRootView = service.getPptRootView();
            if (pptRootView != null) {
                // A null root view leaves any previous coverView in place.
                this.coverView = pptRootView;
            }
            this.pptView = service.getPptSideView();
        }
        GestureLog instance = GestureLog.INSTANCE;
        Logger logger = instance.getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append("getCoverView() ");
        sb.append(this.coverView);
        logger.e("GestureHelper", sb.toString());
    }

    /**
     * 获取双击触发的View
     */
    private final void findTouchView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41431, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = this.activity;
        // Needs an attached Activity; without one, touchView becomes null.
        this.touchView = activity != null ? activity.findViewById(R.id.rl_reparent_container) : null;
    }

    /**
     * @param seconds 调整的相对秒数
     */
    private final void seekBy(int seconds) {
        if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 41432, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        PlayerComponent player = this.player;
        if (player != null) {
            // Same formula as onSeekEnd: the getVideoHeight() value plus seconds*1000, clamped to
            // 0..maxProgress, so a drag can never move past either end.
            int newPosition = Math.min(Math.max(0, player.getVideoHeight() + seconds*1000), this.maxProgress);
            SeekProgressController.getInstance().updateProgress(newPosition);
            SeekBarController controlBar = this.controlBar;
            if (controlBar != null) {
                // Maps the position to a 0..1000 scale. For example, 30000 with maxProgress 120000
                // gives 0.25 * 1000 = 250.
                int progress = (int)(newPosition * 1.0F / this.maxProgress * 1000);
                controlBar.onProgressChanged(progress, true);
            }
        }
    }

    /** 
     * 判断当前是否在互动
     */
    public final boolean isInteracting() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41433, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Three services are checked in order, and the first that matches returns true. The
        // interact component must be both active and showing its plugin.
        CommonInteractComponentService interactService = ((CommonInteractComponentService)ComponentServices.getInstance().getService(CommonInteractComponentService.class));
        AbsComponentService interactComponent = (AbsComponentService) interactService;
        if (interactComponent != null && interactComponent.isActive() && interactService.isPluginShowing()) {
            return true;
        }
        AbsComponentService getVoiceDanmuService = (AbsComponentService) ((VoiceDanmuService)ComponentServices.getInstance().getService(VoiceDanmuService.class));
        // A missing VoiceDanmuService counts as not interacting; only an active one returns true,
        // after a log line.
        boolean interacting = getVoiceDanmuService != null && getVoiceDanmuService.isActive();
        if (interacting) {
            GestureLog instance = GestureLog.INSTANCE;
            Logger logger = instance.getLogger();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("interacting \u8bed\u97f3\u5f39\u5e55:");
            sb2.append(interacting);
            logger.e("GestureHelper", sb2.toString());
            return true;
        }
        AbsComponentService getCollectiveSpeakService = (AbsComponentService) ((CollectiveSpeakService)ComponentServices.getInstance().getService(CollectiveSpeakService.class));
        // A collective-speak session counts only while its service is active.
        boolean speaking = getCollectiveSpeakService != null && getCollectiveSpeakService.isActive();
        if (speaking) {
            GestureLog instance = GestureLog.INSTANCE;
            Logger logger = instance.getLogger();
            StringBuilder sb3 = new StringBuilder();
            sb3.append("interacting \u96c6\u4f53\u53d1\u8a00:");
            sb3.append(speaking);
            logger.e("GestureHelper", sb3.toString());
            return true;
        }
        // Returns false when none of the three services is found or active.
        return false;
    }

    /**
     * 释放资源，取消监听
     */
    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each view bound in bindViews has its touch listener removed, so the shared listener no
        // longer gets events. All view, listener and player references are cleared.
        this.activity = null;
        this.controlBar = null;
        this.gestureView = null;
        this.touchView = null;
        this.gestureListener = null;
        this.player = null;

        // maxProgress and gestureEnabled are not reset, so a later bindViews starts with the old
        // bound and flag.
        ViewGroup view;
        if (this.contentView != null) {
            view = this.contentView;
            view.setOnTouchListener(null);
        }
        this.contentView = null;

        if (this.interactView != null) {
            view = this.interactView;
            view.setOnTouchListener(null);
        }

        if (this.coverView != null) {
            view = this.coverView;
            view.setOnTouchListener(null);
        }

        if (this.pptView != null) {
            view = this.pptView;
            view.setOnTouchListener(null);
        }

        this.interactView = null;
        this.coverView = null;
        this.pptView = null;
    }

    public final static class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Goes through the lazy holder, so the first call creates the helper and later calls
         * return that same one.
         */
        public final GestureHelper getInstance() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41437, new Class[0], GestureHelper.class);
            if (result.isSupported) {
                return (GestureHelper)result.result;
            }
            return (GestureHelper)GestureHelper.getInstanceHolder().getValue();
        }

        private Companion() {
        }

        /**
         * Only forwards to the private constructor; the marker argument is ignored.
         */
        Companion(DefaultConstructorMarker DefaultConstructorMarker) {
            this();
        }
    }
}
