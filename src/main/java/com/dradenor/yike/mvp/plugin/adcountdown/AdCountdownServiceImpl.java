/*
 * Runs a countdown for a lesson in a live room. The constructor builds a CountDownLonelyPlugin
 * from the room, lesson, class, ad, slot and timing values, then registers a status listener. When
 * a lesson status update finds liveStatus 2, the listener stops the plugin and shows the marketing
 * popup. The plugin calls back for a SellCountDownTimer, which is created lazily once and counts
 * as active only while liveStatus is not 2. When the plugin reports that it has finished, the
 * popup is shown and the lesson is finished through PangtingCountDownServiceImpl. Every method
 * first defers to PatchProxy, returning early when a patch handles the call.
 */
package com.dradenor.yike.mvp.plugin.adcountdown;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;
import com.baidu.homework.livecommon.unviewcountdown.CountDownCallback;
import com.baidu.homework.livecommon.unviewcountdown.CountDownLonelyPlugin;
import com.baidu.homework.livecommon.unviewcountdown.CountDownParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.ptcountdown.PangtingCountDownServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class AdCountdownServiceImpl extends AbsComponentServiceV2 implements AdCountdownService {
    /**
     * Patch hook; when PatchProxy reports isSupported, a method skips its body and returns the
     * proxy's result if it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long classId;
    private SellCountDownTimer sellCountDown;
    private int adType;
    private H5PluginController h5Controller;
    private long lessonId;
    private UserStatusManager userStatusManager;
    private UserStatusManager.UserStatusChangeListener userStatusListener;
    private MvpVideoPlayerPresenter videoPresenter;
    private long roomId;
    private CountDownLonelyPlugin countDownPlugin;
    private long startTime;
    /**
     * initSellCountDown may raise this to a larger stored value. The plugin built in the
     * constructor has already received the earlier value, so the plugin and the sell timer can get
     * different maxima.
     */
    private long maxCountdown;
    private int slotType;

    public AdCountdownServiceImpl(ComponentHost host,
                                  long roomId,
                                  long lessonId,
                                  long classId,
                                  int adType,
                                  int slotType,
                                  long startTime,
                                  long maxCountdown,
                                  UserStatusManager userStatusManager,
                                  MvpVideoPlayerPresenter videoPresenter,
                                  H5PluginController h5Controller) {
        super(host);
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.classId = classId;
        this.adType = adType;
        this.startTime = startTime;
        this.maxCountdown = maxCountdown;
        this.slotType = slotType;
        this.h5Controller = h5Controller;

        this.userStatusManager = userStatusManager;
        this.videoPresenter = videoPresenter;

        initCountDownPlugin();

        userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLessonStatusUpdate() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43328, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Only liveStatus 2 reacts; other status updates leave the countdown running.
                if (userStatusManager != null && userStatusManager.liveStatus == 2) {
                    stopCountDown();
                }
            }
        };
        // userStatusManager must be non-null, since the listener is added to it without a check.
        userStatusManager.addChangeListener(userStatusListener);
    }

    /**
     * 初始化倒计时插件
     */
    private void initCountDownPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host's activity is cast to LiveBaseActivity, so a host that returns another activity
        // type fails here with a ClassCastException.
        LiveBaseActivity liveBaseActivity = (LiveBaseActivity) getHost().getActivity();
        countDownPlugin = new CountDownLonelyPlugin(new CountDownParams(liveBaseActivity, roomId,
                lessonId, classId, adType, slotType, startTime, maxCountdown), new CountDownCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCountDownFinished() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43329, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                resumePangtingCountDown();
            }

            @Override
            public SellCountDownTimer getSellCountDownTimer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43330, new Class[0], SellCountDownTimer.class);
                if (result.isSupported) {
                    return (SellCountDownTimer) result.result;
                }
                // The first request builds the timer, and later requests reuse the same instance.
                if (sellCountDown == null) {
                    initSellCountDown();
                }
                return sellCountDown;
            }
        });
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (countDownPlugin != null) {
            countDownPlugin.stop();
        }
        // The popup is shown even when no plugin exists.
        PangtingCountDownServiceImpl.showMarketingPopup(lessonId, roomId, h5Controller);
    }

    /**
     * 初始化营销倒计时
     */
    private void initSellCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Keeps a single timer even if this is called more than once.
        if (sellCountDown != null) {
            return;
        }
        long storedTime = SellCountDownTimer.getStoredCountdown(lessonId, roomId);
        int repeatTime = 0;
        // Example: with maxCountdown 60 and a stored value of 90, repeatTime becomes 30 and
        // maxCountdown becomes 90. A stored value of 40 leaves repeatTime at 0 and maxCountdown at
        // 60.
        if(storedTime > maxCountdown) {
            // The difference is cast to int, so it is truncated if it exceeds the int range.
            repeatTime = (int) (storedTime - maxCountdown);
            maxCountdown = storedTime;
        }
        sellCountDown = new SellCountDownTimer(roomId, lessonId, classId, adType, startTime, maxCountdown,
                repeatTime, new SellCountDownTimer.Condition() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isActive() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43331, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }

                // Without a status manager, the timer is treated as inactive.
                if (userStatusManager == null) {
                    return false;
                }
                return userStatusManager.liveStatus != 2;
            }
        });
    }

    private void resumePangtingCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PangtingCountDownServiceImpl.showMarketingPopup(lessonId, roomId, h5Controller);
        // componentHost is inherited from AbsComponentServiceV2 and is passed along with the
        // status manager and video presenter.
        PangtingCountDownServiceImpl.finishLesson(userStatusManager, videoPresenter, componentHost);
    }
}
