/*
 * Wraps an ImpAdPlugin as a room component: it builds the plugin over a given container, lazily
 * supplies it a SellCountDownTimer, and shows an end ad through an H5PluginController. Three paths
 * reach showEndAd: the plugin's countdown ending, a lesson status update with liveStatus 2, and
 * tryShowAd, which caps shows per time range at three. The ad is shown only when the plugin
 * reports data for code 1 and the IMPADSWITCH switch yields a URL, which gets an outRoom=1
 * parameter. Most methods first let a Robust patch take over when PatchProxy reports isSupported.
 */
package com.dradenor.yike.mvp.plugin.imp;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.ImpAdConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.StorageUtil;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.impad.ImpAdHost;
import com.baidu.homework.livecommon.impad.ImpAdInfo;
import com.baidu.homework.livecommon.impad.ImpAdPlugin;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.model.H5DataBuilder;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.ptcountdown.PangtingCountDownServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class ImpAdServiceImpl extends AbsComponentServiceV2 implements ImpAdService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor via initPlugin; the null checks elsewhere cover the case
     * where a patch skipped that creation.
     */
    private ImpAdPlugin plugin;
    private long startTime;
    private long endTime;
    private long lessonId;
    private int sourceType;
    private long liveId;
    private long classId;
    private int sourceIndex;
    private long teacherId;
    /**
     * Passed to both ImpAdInfo and SellCountDownTimer, and raised by initCountDown when the
     * computed countdown exceeds it.
     */
    private long lastCountDown;
    private String sessionId;
    private String lessonName;
    /**
     * Created lazily, at most once, by initCountDown when the plugin first asks for its timer.
     */
    private SellCountDownTimer countDown;
    private UserStatusManager userStatusManager;
    private MvpVideoPlayerPresenter videoPresenter;
    private H5PluginController h5Controller;
    private UserStatusManager.UserStatusChangeListener statusListener;

    /**
     * The manager must be non-null, since the listener is registered on it directly, and the
     * host's activity must be a LiveBaseActivity for the cast in initPlugin.
     */
    public ImpAdServiceImpl(ComponentHost componentHost, long startTime, long endTime, long lessonId, int sourceType, int sourceIndex, long liveId, long classId, String sessionId, String lessonName, long teacherId, long lastCountDown, ViewGroup container, UserStatusManager manager, MvpVideoPlayerPresenter video, H5PluginController controller) {
        super(componentHost);
        this.startTime = startTime;
        this.endTime = endTime;
        this.lessonId = lessonId;
        this.sourceType = sourceType;
        this.sourceIndex = sourceIndex;
        this.liveId = liveId;
        this.classId = classId;
        this.sessionId = sessionId;
        this.lessonName = lessonName;
        this.teacherId = teacherId;
        this.lastCountDown = lastCountDown;
        this.userStatusManager = manager;
        this.videoPresenter = video;
        this.h5Controller = controller;
        // The plugin is built before the listener is registered, so a status update arriving
        // afterwards always finds it in place.
        initPlugin(container);
        statusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLessonStatusUpdate() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45016, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only status value 2 triggers the end flow; any other update is ignored.
                if (userStatusManager != null && userStatusManager.liveStatus == 2) {
                    onLessonFinished();
                }
            }
        };
        userStatusManager.addChangeListener(statusListener);
    }

    /**
     * Pauses the plugin's countdown first so it cannot also end and show the ad a second time
     * through onCountDownEnd.
     */
    private void onLessonFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (plugin != null) {
            plugin.pauseCountdown();
        }

        showEndAd(endTime, startTime, h5Controller);
    }

    private void initPlugin(final ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 45007, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // All the lesson fields stored by the constructor are packed into the ad info here, so
        // later changes to those fields do not reach the plugin.
        ImpAdInfo info = new ImpAdInfo((LiveBaseActivity) host.getActivity(), startTime,
                endTime, lessonId, sourceType, 1, sourceIndex,
                sessionId, lessonName, liveId, classId, teacherId, lastCountDown);
        plugin = new ImpAdPlugin(info, new ImpAdHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isBottomBarShown() {
                // The ad host always reports the bottom bar as hidden.
                return false;
            }

            @Override
            public ViewGroup getAdContainer() {
                return container;
            }

            @Override
            public void onCountDownEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45017, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Shows the end ad before finishing the lesson; the ad display does not depend on
                // finishLesson having run.
                showEndAd(endTime, startTime, h5Controller);
                PangtingCountDownServiceImpl.finishLesson(userStatusManager, videoPresenter, host);
            }

            @Override
            public SellCountDownTimer getCountDownTimer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45018, new Class[0], SellCountDownTimer.class);
                if (proxy.isSupported) {
                    return (SellCountDownTimer) proxy.result;
                }
                // Lazy creation: the first request builds the timer, and later requests return the
                // same one.
                if (countDown == null) {
                    initCountDown();
                }
                return countDown;
            }
        });
    }

    // 退出课程后，显示没有显示的imp广告
    private boolean showEndAd(long startTime, long endTime, H5PluginController h5Controller) {
        // Returns true once an ad URL was handed to a non-null controller, whether it was newly
        // shown or already on top.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(startTime), new Long(endTime), h5Controller}, this, changeQuickRedirect, false, 45008, new Class[]{Long.TYPE, Long.TYPE, H5PluginController.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Code 1 is asked with no callback; an empty answer, including the empty string returned
        // when there is no plugin, means there is no ad to show.
        String data = getPluginData(1, null);
        if (TextUtils.isEmpty(data)) {
            ImpAdPlugin.LOGGER.e("showCountEndAd", "没有退出的imp广告");
            return false;
        }
        String url = "";
        ClassRoomData.ResponseWrapper wrapper = ClassSwitchHelper.getSwitch(startTime, endTime, SwitchKey.IMPADSWITCH, new TypeToken<ImpAdConfig>() {
        }.getType());
        // The URL is taken only when the switch lookup succeeded with status 1 and carried config
        // data; otherwise it stays empty and the method ends up returning false.
        if (wrapper != null && wrapper.status == 1 && wrapper.data != null) {
            url = ((ImpAdConfig) wrapper.data).url;
        }
        // Appends the flag with the right separator: "page" becomes "page?outRoom=1", while
        // "page?a=1" becomes "page?a=1&outRoom=1".
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&outRoom=1";
            } else {
                url = url + "?outRoom=1";
            }
        }
        ImpAdPlugin.LOGGER.e("showCountEndAd", "显示的广告地址：" + url);

        if (h5Controller != null) {
            H5PluginConfig config = h5Controller.getTopShowWebInfo();
            if (!StringUtils.isEmpty(url)) {
                // If the topmost shown page already has this exact URL, nothing is reopened, which
                // avoids showing a duplicate of the ad.
                if (config != null && TextUtils.equals(config.url, url)) {
                    ImpAdPlugin.LOGGER.e("showCountEndAd", "广告正在显示了");
                } else {
                    // Other shown pages are hidden first so the ad opens alone at the top level.
                    h5Controller.hideAll();
                    h5Controller.optPlugin(new H5DataBuilder().opType(1).url(url).showArea(false, true).showLevelTop().build());
                }

                return true;
            }
        }
        // Reached when the controller is null or no URL was found.
        ImpAdPlugin.LOGGER.e("showCountEndAd", "返回false");
        return false;
    }

    private void initCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Guards against creating a second timer if a timer already exists.
        if (countDown != null) {
            return;
        }
        int lastSecond = 0;
        long d = SellCountDownTimer.computeCountDown(endTime, startTime);
        // Example: a computed countdown of 120 with lastCountDown 100 gives lastSecond 20 and
        // raises lastCountDown to 120; if the computed value is not larger, lastSecond stays 0 and
        // lastCountDown is unchanged.
        if (d > lastCountDown) {
            lastSecond = (int) (d - lastCountDown);
            lastCountDown = d;
        }
        countDown = new SellCountDownTimer(startTime, endTime, lessonId, sourceType, teacherId, lastCountDown, lastSecond, new SellCountDownTimer.StatusChecker() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isNotLive() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45019, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Without a manager the status is treated as live.
                if (userStatusManager == null) {
                    return false;
                }
                // Uses the same value 2 that makes the status listener end the lesson.
                return userStatusManager.liveStatus != 2;
            }
        });
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 45010, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Size changes before the plugin exists are dropped, not queued.
        if (plugin != null) {
            plugin.setSize(width, height);
        }
    }

    @Override
    public String getPluginData(int code, HybridWebView.WebViewCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code), callback}, this, changeQuickRedirect, false, 45011, new Class[]{Integer.TYPE, HybridWebView.WebViewCallback.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The empty string tells callers such as showEndAd that there is no data.
        if (plugin == null) {
            return "";
        }
        return plugin.getImpAdInfo(code, callback);
    }

    @Override
    public boolean tryShowAd(long startTime, long endTime, H5PluginController controller) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(startTime), new Long(endTime), controller}, this, changeQuickRedirect, false, 45012, new Class[]{Long.TYPE, Long.TYPE, H5PluginController.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Show counts are stored per start and end time pair, so each range is capped on its own;
        // at three or more shows nothing is attempted.
        int times = StorageUtil.getShowTimes(startTime, endTime);
        if (times < 3) {
            boolean show = showEndAd(startTime, endTime, controller);
            // The count rises only on a successful show, so a failed attempt does not use up one
            // of the three allowed shows. Example: a stored count of 2 plus a successful show
            // stores 3, and every later call returns false.
            if (show) {
                StorageUtil.saveShowTimes(startTime, endTime, times + 1);
            }
            return show;
        }
        return false;
    }
}
