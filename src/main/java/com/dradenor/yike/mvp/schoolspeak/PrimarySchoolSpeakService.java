/*
 * Drives a primary school speaking session inside a live room: signals received by a
 * SpeakMessageHandler start or end it, and the service passes each change on to a mic panel, a
 * permission bar and a PrimarySpeakController. On the first start it decides once whether the
 * device is recommended. It compares the SDK level and total memory with thresholds that a player
 * config string may override, and that result enables or disables the three parts. A speakShown
 * flag guards the end path, so ending without a start does nothing, and the lifecycle callbacks
 * act only while a session is showing. Each public method first offers its call to PatchProxy and
 * returns at once when the proxy reports it handled.
 */
package com.dradenor.yike.mvp.schoolspeak;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.Arrays;
import java.util.List;

public final class PrimarySchoolSpeakService extends AbsComponentService implements SchoolSpeakController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private final Logger logger;
    private SpeakMessageHandler messageHandler;
    private final long roomId;
    /**
     * True between showSpeak and the next hideSpeak; read by hideSpeak, isShowing and the
     * lifecycle callbacks.
     */
    private boolean speakShown;
    /**
     * Minimum SDK level for a recommended device; the constructor sets it to 29 unless
     * loadDeviceConfig later replaces it.
     */
    private int versionThreshold;
    private PrimaryBookSpeakMicContainer speakPanel;
    private PrimarySpeakPermissionView speakBar;
    private PrimarySpeakController lottieView;
    /**
     * Starts true and stays so until the first showSpeak runs checkRecommendDevice, markInteract
     * forces it false, or resumeSpeak sets it true again.
     */
    private boolean recommendDevice = true;
    private boolean suspended;
    /**
     * Set by the first showSpeak or by markInteract, whichever comes first; once set, the device
     * check never runs again for this service.
     */
    private boolean marked;
    /**
     * Minimum total memory in MB for a recommended device, also replaceable by loadDeviceConfig.
     */
    private int memoryThreshold = 5300;
    private final long lessonId;

    public final PrimaryBookSpeakMicContainer getSpeakPanel() {
        return this.speakPanel;
    }

    public PrimarySchoolSpeakService(ComponentHost controllerProvider, Activity activity, FrameLayout container, UserStatusManager userStatusManager, MvpVideoPlayerPresenter mVideoPresenter, long roomId, long lessonId) {
        super(controllerProvider);
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.versionThreshold = 29;
        this.logger = new Logger("PrimarySchoolSpeakService", true);
        this.activity = activity;
        this.speakPanel = new PrimaryBookSpeakMicContainer(userStatusManager, activity, container, roomId, lessonId);
        this.speakBar = new PrimarySpeakPermissionView(activity, roomId, lessonId);
        this.lottieView = new PrimarySpeakController(activity, mVideoPresenter, userStatusManager, roomId, lessonId);
        // Sound levels reported by the controller are passed on to the mic panel, keyed by the
        // name the controller gives.
        this.lottieView.attachSoundListener(new SpeakUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSpeakUpdate(String name, float level) {
                if (PatchProxy.proxy(new Object[]{name, new Float(level)}, this, changeQuickRedirect, false, 49828, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                PrimarySchoolSpeakService.this.getSpeakPanel().onSoundLevelChanged(name, level);
            }
        });
        // Enter signals start a session with their interact id; exit signals end it with silent
        // set to false, so a toast is allowed.
        this.messageHandler = new SpeakMessageHandler(new SpeakActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShow(int interactId) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(interactId)}, this, changeQuickRedirect, false, 49829, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                PrimarySchoolSpeakService.this.showSpeak(interactId);
            }

            @Override
            public void onHide() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49830, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PrimarySchoolSpeakService.this.hideSpeak(false);
            }
        });
        // Registered last, so a signal can only reach showSpeak or hideSpeak once the panel, bar
        // and controller exist.
        this.messageHandler.register();
    }

    @Override
    public void showSpeak(int interactId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(interactId)}, this, changeQuickRedirect, false, 49816, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The device check runs only on the first start, and later starts reuse the stored result.
        // Example with default thresholds: SDK 30 with 4096 MB fails the 5300 MB check, so all
        // three parts receive false.
        if (!this.marked) {
            this.marked = true;
            this.recommendDevice = checkRecommendDevice();
        }
        this.logger.i("tag5", "showPrimarySchoolSpeak interactId= " + interactId + "  mIsRecommendDevice= " + this.recommendDevice);
        this.speakShown = true;
        this.lottieView.setPrimaryEnabled(this.recommendDevice);
        this.speakPanel.setSpeakEnabled(this.recommendDevice);
        this.speakBar.setActive(this.recommendDevice);
        this.lottieView.startInteraction(interactId);
        this.speakPanel.showMic();
        this.speakBar.start();
        // The control bar is looked up on every call and may be absent. While speaking it gets
        // false with an empty tip, and applyHide later sets it back to true.
        ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
        if (controlBarListener != null) {
            controlBarListener.setStatusWithTip(false, "");
        }
    }

    @Override
    public void hideSpeak(boolean silent) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49817, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.logger.i("tag5", "hide Primary SchoolSpeak ");
        // Guards against ending twice or ending without a start. For the same reason, the forced
        // hide in onInit does nothing when no session is showing.
        if (!this.speakShown) {
            this.logger.i("tag5", "未开始互动题，不予结束");
            return;
        }
        this.speakShown = false;
        // With audio permission the caller's silent choice is passed on. Without it, a toast is
        // shown unless silent is set, and the panel is then always hidden silently.
        if (PermissionCheckUtil.hasAudioPermission(this.activity)) {
            applyHide(silent);
            return;
        }
        if (!silent) {
            ToastUtil.showToast("发言已结束");
        }
        applyHide(true);
    }

    /**
     * Tears a session down in a fixed order: the controller's interaction ends, the mic panel
     * hides and the bar stops. Then the controller marks the end and clears student views, and
     * finally the control bar is re-enabled. It does not touch speakShown, so callers reset that
     * flag first.
     */
    public final void applyHide(boolean silent) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49818, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.lottieView.endInteraction();
        this.speakPanel.hideMic(silent);
        this.speakBar.stop();
        this.lottieView.markPrimarySpeakEnd();
        this.lottieView.clearStudentViews();
        ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
        if (controlBarListener != null) {
            controlBarListener.setStatusWithTip(true, "");
        }
    }

    @Override
    public boolean isShowing() {
        return this.speakShown;
    }

    @Override
    public boolean isRecommendDevice() {
        return this.recommendDevice;
    }

    /**
     * Loads the config first so the comparison uses any overridden thresholds. Example: config
     * 28:3000 on SDK 29 with 4096 MB gives true; with the defaults 29 and 5300 the same device
     * gives false.
     */
    public final boolean checkRecommendDevice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49819, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        loadDeviceConfig();
        return Build.VERSION.SDK_INT >= this.versionThreshold && getMemoryMb() >= ((long) this.memoryThreshold);
    }

    public final void loadDeviceConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The config is loaded only when it is not yet present. Any exception in this method,
            // including a bad number, is swallowed and leaves the thresholds as they stand at that
            // point.
            if (PlayerConfig2.configJson == null) {
                PlayerConfig2.loadConfig();
            }
            // expected format "<minSdkVersion>:<minMemoryMb>"
            String result = PlayerConfig2.getRecommendDeviceInfo(AppContextHolder.getContext().getPackageName());
            if (StringUtils.isEmpty(result)) {
                return;
            }
            if (result.contains(":")) {
                // The limit of -1 keeps empty parts, so 30: gives two parts with an empty memory
                // part, which leaves memoryThreshold unchanged. A value with three parts, such as
                // 30:4000:1, is ignored entirely.
                List<String> parts = Arrays.asList(result.split(":", -1));
                if (parts.size() == 2) {
                    String version = parts.get(0);
                    String memory = parts.get(1);
                    if (!StringUtils.isEmpty(version)) {
                        // If this parse succeeds and the memory parse then throws, as for 31:abc,
                        // versionThreshold stays at 31 while memoryThreshold keeps its old value.
                        this.versionThreshold = Integer.parseInt(version);
                    }
                    if (!StringUtils.isEmpty(memory)) {
                        this.memoryThreshold = Integer.parseInt(memory);
                    }
                    this.logger.i("tag5", "version= " + version + " memory= " + memory + " versionNumSpeakConfig= " + this.versionThreshold + " memorySpeakConfig= " + this.memoryThreshold);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns total device memory in whole MB by integer division, e.g. 6442450944 bytes / 1048576
     * = 6144. If the service is missing or any call throws, it returns 10000, which passes the
     * default 5300 threshold.
     */
    public final long getMemoryMb() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49821, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        try {
            Object systemService = this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (systemService != null) {
                ActivityManager activityManager = (ActivityManager) systemService;
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                long totalMem = memoryInfo.totalMem;
                long bytesPerMb = 1048576;
                long memSizeM = totalMem / bytesPerMb;
                this.logger.i("tag5", "memSizeM= " + memSizeM + "  memSize= " + totalMem);
                return memSizeM;
            }
        } catch (Exception unused) {
        }
        return 10000L;
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 49822, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(lifecycleOwner);
        // Only a showing session is switched into the controller's speak mode on stop.
        if (this.speakShown) {
            this.lottieView.enterPrimarySpeakMode();
        }
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 49823, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(lifecycleOwner);
        // The controller is destroyed only while a session is showing, but the bar is released on
        // every resume.
        if (this.speakShown) {
            this.lottieView.onDestroy();
        }
        this.speakBar.release();
    }

    @Override
    public boolean isSuspended() {
        return this.suspended;
    }

    @Override
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    @Override
    public void markInteract() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first showSpeak also sets marked, so marking works only before any session has
        // started; afterwards it just shows a toast. A successful mark makes later starts run with
        // recommendDevice false.
        if (this.marked) {
            ToastUtil.showToast("时机错误,不予标记");
            return;
        }
        this.marked = true;
        this.recommendDevice = false;
        ToastUtil.showToast("标记成功");
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onInit();
        this.logger.i("tag5", "强制关闭视频开口");
        // hideSpeak(false) ends any session already showing at init; otherwise it only logs and
        // returns.
        hideSpeak(false);
    }

    @Override
    public void resumeSpeak() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Re-enables speaking without rerunning the device check or changing marked, so once
        // marked is set, later starts keep this value true.
        this.recommendDevice = true;
        this.speakBar.setActive(true);
        this.speakBar.resume();
    }

    @Override
    public void recheckPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49827, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The retry targets audio permission, but it runs when either audio or camera permission
        // is missing.
        if (!PermissionCheckUtil.hasAudioPermission(this.activity) || !PermissionCheckUtil.hasCameraPermission(this.activity)) {
            this.speakBar.retryAudioPermission();
        }
    }
}
