/*
 * Hosts playback of a recorded lesson in a full-screen, landscape window and implements the host
 * callbacks that plugins and H5 pages use to reach the room. onCreate reads the intent into a
 * PlaybackData, prepares the window and layout, and commits one page fragment chosen by the
 * lesson's playback type. It then asks the server for the course score. Most host calls are routed
 * to the fragment's PlaybackController, to the current fragment, or to plugin objects looked up by
 * class in the ObjectStore. onDestroy releases the shared singletons, saves the foreign data and
 * clears playbackInfo, so room-id and room-param lookups fall back to empty values after that.
 */
package com.dradenor.yike.mvp.playback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.activity.live.base.LiveBaseCallback;
import com.baidu.homework.activity.web.actions.audio.AudioPlayer;
import com.baidu.homework.annotation.PageAnnotation;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.net.model.v1.Playbackui_api_config;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomInfoProvider;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.NotchUtil;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.apm.IAPMActivityService;
import com.syronix.arc.gate.Arc;
import com.syronix.common.cache.CpuThreadConfig;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginUtil;
import com.syronix.report.ErrorReporter;
import com.dradenor.yike.mvp.actions.MVPRecordCancelAction;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.playback.control.PlaybackController;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.interact.PlaybackIndexManager;
import com.dradenor.yike.mvp.playback.page.HalfPlayBackFragment;
import com.dradenor.yike.mvp.playback.page.MvpHxForeignFragment;
import com.dradenor.yike.mvp.playback.page.MvpHxPlayBackFragment;
import com.dradenor.yike.mvp.playback.page.MvpMathPlayBackFragment;
import com.dradenor.yike.mvp.playback.page.MvpPlayBackBaseFragment;
import com.dradenor.yike.mvp.playback.plugin.ObjectStore;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.capture.CaptureController;
import com.dradenor.yike.mvp.plugin.ppt.presenter.SignalRecoverPresenter;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.util.CacheScreenSizePreference;
import com.dradenor.yike.mvp.util.BizTypeChecker;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;

import java.util.ArrayList;
import java.util.HashMap;

@PageAnnotation(enabled = true, name = "playBackPage")
public class MvpPlayBackActivity extends LiveBaseActivity implements LiveBaseCallback, RoomInfoProvider, PlaybackHost {
    /**
     * Shared logger under the "mvp_play" tag; inner callbacks and other classes in the package
     * write through it.
     */
    public static final Logger LOGGER = new Logger("mvp_play", true);
    /**
     * Every non-trivial method starts with a PatchProxy.proxy check against this field; when the
     * result reports isSupported, the redirected implementation has handled the call and the local
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built from the launching intent in onCreate and set to null in onDestroy; methods that check
     * it for null return empty or zero values once it is gone.
     */
    private PlaybackData playbackInfo;

    /**
     * Holds plugin objects by class; the control bar and CaptureController are looked up here, and
     * the store is cleared in onDestroy.
     */
    private ObjectStore pluginManager;
    /**
     * The single page fragment placed in R.id.container; chosen by playback type in
     * readSavedFlags, and the source of the PlaybackController.
     */
    public MvpPlayBackBaseFragment currentFragment;
    /**
     * Starts true so the activity counts as paused until the first onResume; onResume and onPause
     * toggle it and isPaused reports it.
     */
    public boolean paused = true;
    /**
     * Lazily taken from currentFragment on the first getPlaybackController call and reused after
     * that.
     */
    private PlaybackController playbackController;
    private View containerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // PatchProxy guard: a supported redirect replaces the whole creation sequence below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42129, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing the support-library fragment state stops the FragmentManager from restoring old
        // page fragments when the activity is recreated, so readSavedFlags always installs a fresh
        // fragment.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        // The APM service is told about creation before super.onCreate, and it is told about
        // destruction at the very end of onDestroy.
        ServiceManager.getInstance().getService(IAPMActivityService.class).onActivityCreated(this);
        super.onCreate(savedInstanceState);
        LOGGER.e("MvpPlayBackActivity", new KeyValueBuilder().append2("versionName", LiveContext.getVersionName()).append2("vc", Integer.valueOf(LiveContext.getVersionCode())).append2("cpuArch", DeviceTimeUtil.getCpuAbi()).append2("device", Build.MODEL).append2("screenWidth", Integer.valueOf(DensityUtil.getScreenWidth())).append2("screenHeight", Integer.valueOf(DensityUtil.getScreenHeight())).append2("zbkvc", LiveContext.zbkVersionCode).build());
        // Everything below depends on playbackInfo, including lesson logging, fragment choice and
        // the config request.
        playbackInfo = PlaybackData.fromIntent(getIntent());
        Arc.logUpdateLessonID(String.valueOf(playbackInfo.lessonId));
        // Screen size cached by earlier code; it is applied only when both values are non-zero, so
        // a missing cache entry (read as 0) leaves ScreenUtil's own size unchanged.
        int width_Temp = CpuThreadConfig.getInt(CacheScreenSizePreference.KEY_SCREEN_SIZE_WIDTH);
        int height_Temp = CpuThreadConfig.getInt(CacheScreenSizePreference.KEY_SCREEN_SIZE_HEIGHT);
        if (width_Temp != 0 && height_Temp != 0) {
            ScreenUtil.setScreenSize(width_Temp, height_Temp);
        }
        // The plugin store must exist before the fragment is committed in initView, because
        // plugins are looked up in it through getPluginManager.
        pluginManager = new ObjectStore();
        // Window flags and orientation are set before the content view is inflated.
        setupWindow();
        setContentViewWithTitle(R.layout.mvp_activity_playback_play, true);
        initView();
        initH5Plugin();
        LiveRequestSender.prepare();
        loadPlaybackConfig();
        EventTracker2.track(EventType.ENTER_PLAYBACK, "type", "2");
    }

    /**
     * Sends the playback UI config request for this lesson, course and live room; the anonymous
     * listener applies the returned course score.
     */
    private void loadPlaybackConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveRequestSender.sendRequest(this, Playbackui_api_config.Input.buildInput(playbackInfo.lessonId, playbackInfo.courseId, playbackInfo.preloadData.liveRoomId),
                new NetRequest.ResponseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 42159, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleConfig((Playbackui_api_config) response);
                    }

                    public void handleConfig(Playbackui_api_config response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 42158, new Class[]{Playbackui_api_config.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null response or a courseScore of 0 leaves the score LiveData
                        // untouched; any other value replaces it through setValue.
                        if (response != null && response.studentInfo.courseScore != 0) {
                            PlaybackViewModel.of(MvpPlayBackActivity.this).getScoreData()
                                    .setValue(new PlaybackViewModel.ScoreUpdate(response.studentInfo.courseScore));
                        }
                    }
                }, null);
    }

    /**
     * Keeps the screen on, goes full screen with layout allowed past the screen bounds, hides the
     * system bars and locks the orientation to landscape. RGB_565 is the window format. The
     * net-change listener enabled here is what later calls onNetChange.
     */
    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow().setFormat(PixelFormat.RGB_565);
        WindowUtil.hideSystemBars(getWindow().getDecorView());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        enableNetChangeListener();
    }


    /**
     * Finds the fragment container, adds a one-shot layout listener for notch padding, and makes a
     * click on the container release the playback controller. It then commits the page fragment
     * through readSavedFlags and tracks the room entry with the device level and the web
     * file-protocol setting.
     */
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        containerView = findViewById(R.id.container);
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42160, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The listener removes itself first, so the notch check runs only on the first
                // layout pass.
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int rootWidth = containerView.getWidth();
                int screenWidth = DensityUtil.getScreenSize((Context) MvpPlayBackActivity.this).x;
                // Notch padding is considered when either width is unknown (<= 0) or the container
                // already spans the whole screen; e.g. rootWidth 2340 and screenWidth 2340 gives
                // true, while rootWidth 2200 and screenWidth 2340 gives false because the
                // container is already inset.
                boolean isNeedNotch = rootWidth <= 0 || screenWidth <= 0 || rootWidth >= screenWidth;
                LOGGER.e("MvpPlayBackActivity", "适配刘海屏：rootWidth = " + rootWidth + ", screenWidth = " + screenWidth + ", isNeedNotch = " + isNeedNotch);
                if (isNeedNotch && NotchUtil.hasNotch(MvpPlayBackActivity.this)) {
                    // The ViewStub is inflated here and the inflated view's width is set to the
                    // device notch width; a ViewStub can only be inflated once, which the
                    // self-removal above guarantees.
                    ViewStub notchStub = (ViewStub) findViewById(R.id.viewstub_notch_screen);
                    View notchView = notchStub.inflate();
                    ViewGroup.LayoutParams layoutParams = notchView.getLayoutParams();
                    layoutParams.width = NotchUtil.getNotchWidth(MvpPlayBackActivity.this);
                    notchView.setLayoutParams(layoutParams);
                    LOGGER.e("MvpPlayBackActivity", "适配刘海屏，需要适配，notch width = " + layoutParams.width);
                }
            }
        });

        containerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42161, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                getPlaybackController().release();
            }
        });
        readSavedFlags();

        EventTracker2.track(LiveStatEvents.enterLiveRoom, "physicalMemory", "" + DevicePrecheckHelper.getDeviceLevel(this), "IsCloseWebFileProtocol", H5PluginUtil.getCloseWebViewFileValue());
    }

    /**
     * Replaces the container's fragment with one chosen by playback type, checked in this order:
     * half playback, then Hx, then Hx foreign, then the math fragment as the default. It also logs
     * course and lesson statistics. The previous fragment, if any, is told through onReplaced
     * before the new one is created.
     */
    public void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            currentFragment.onReplaced();
        }
        if (playbackInfo.isHalfPlayback()) {
            currentFragment = new HalfPlayBackFragment();
        } else if (playbackInfo.isHxPlayback()) {
            currentFragment = new MvpHxPlayBackFragment();
        } else if (playbackInfo.isHxForeign()) {
            // Only the Hx foreign branch reports the room-entry event, using the cached StepInfo
            // for this course and lesson.
            currentFragment = new MvpHxForeignFragment();
            long rendTime = 0;
            StepInfo stepInfo = StepInfoCache.getInstance().getValue(playbackInfo.courseId, playbackInfo.lessonId);
            int isFirst = 0;
            if (stepInfo != null) {
                isFirst = stepInfo.getIsFirstEnterRoom();
                // The first-enter flag is read and then reset to 0 so later entries report isFirst
                // as 0.
                if (isFirst != 0) {
                    stepInfo.setIsFirstEnterRoom(0);
                }
                long time = stepInfo.getEnterRoomTimestamp();
                // Render duration is the time since the stored enter timestamp, e.g. now 10500 and
                // stored 10000 give 500; the timestamp is then reset to 0 so it is measured only
                // once. Without a stored time the duration stays 0.
                if (time > 0) {
                    rendTime = TimeUtil.getCurrentTime() - time;
                    stepInfo.setEnterRoomTimestamp(0);
                }
                // Persists the reset flag and timestamp back to the cache.
                stepInfo.storeInfoOnly();
            }
            // Permission fields use "0" when the camera or microphone permission is granted and
            // "1" when it is not.
            RoomStatEvent.report(RoomStatEvent.ENTER_ROOM, playbackInfo.courseId, playbackInfo.lessonId, "camera_status",
                    PermissionCheckUtil.hasCameraPermission(this) ? "0" : "1", "mic_status", PermissionCheckUtil.hasAudioPermission(this) ? "0" : "1",
                    "notNormal", "0", "isClick", "0", "duration", rendTime + "", "isFirst", isFirst + "");
        } else {
            currentFragment = new MvpMathPlayBackFragment();
        }
        // Each id is logged under both the camel-case key and the lower-case key.
        LiveStatEvents.logEvent("courseID", playbackInfo.courseId + "");
        LiveStatEvents.logEvent("courseid", playbackInfo.courseId + "");
        LiveStatEvents.logEvent("lessonID", playbackInfo.lessonId + "");
        LiveStatEvents.logEvent("lessonid", playbackInfo.lessonId + "");
        // The group keys are filled from playedLength, exactly as written here.
        LiveStatEvents.logEvent("groupID", playbackInfo.playedLength + "");
        LiveStatEvents.logEvent("groupid", playbackInfo.playedLength + "");
        // whether_playback is "2" for Hx foreign lessons and "1" for every other type.
        if (playbackInfo.isHxForeign()) {
            LiveStatEvents.logEvent("whether_playback", "2");
        } else {
            LiveStatEvents.logEvent("whether_playback", "1");
        }
        LiveStatEvents.logEvent("coursewareType", DownloadPathHelper.getStaticType(playbackInfo.lessonId, playbackInfo.courseId, RoomDownInfoConverter.getCurrentFileId(playbackInfo.courseId, playbackInfo.lessonId)) + "");
        LiveStatEvents.logEvent("isContainer", "0");
        // commitAllowingStateLoss lets the replacement go through even if the activity state has
        // already been saved.
        beginTransaction.replace(R.id.container, currentFragment).commitAllowingStateLoss();
    }


    public MvpPlayBackBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns the controller of currentFragment, fetched on the first call and cached; callers
     * such as onKeyDown and onNetChange assume currentFragment is already set, which initView
     * ensures during onCreate.
     */
    @Override
    public PlaybackController getPlaybackController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42134, new Class[0], PlaybackController.class);
        if (result.isSupported) {
            return (PlaybackController) result.result;
        }

        if (playbackController == null) {
            playbackController = currentFragment.getPlaybackControl();
        }
        return playbackController;
    }

    public ObjectStore getPluginManager() {
        return pluginManager;
    }

    public PlaybackData getPlaybackInfo() {
        return playbackInfo;
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Set after super.onResume so isPaused reports false only once the activity is resumed.
        paused = false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        paused = true;

        LOGGER.e("MvpPlayBackActivity", "live MvpPlayBackActivity.onPause");
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        LOGGER.e("MvpPlayBackActivity", "live MvpPlayBackActivity.onStop");
    }

    @Override
    public boolean interceptBackPress() {
        return false;
    }


    /**
     * The playback controller sees each key first; only keys it does not consume go to the default
     * activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 42138, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean handled = getPlaybackController().onKeyEvent(keyCode, event);
        if (handled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Results are passed to the playback controller after the base class has handled them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 42139, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        getPlaybackController().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called by the network listener that setupWindow enabled; the controller lays its views out
     * again.
     */
    @Override
    public void onNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getPlaybackController().refreshLayout();
    }

    @Override
    public boolean isInteractEnabled() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * Returns the fragment's page view for the given index, or null when no fragment is installed
     * yet.
     */
    @Override
    public ViewGroup getPageContainer(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 42141, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }

        return currentFragment == null ? null : currentFragment.getPageView(i);
    }

    /**
     * Hands the H5 callback to the playback controller; the hint value is not used.
     */
    @Override
    public void onWebViewCallback(HybridWebView.WebViewCallback iWebViewCallback, int hint) {
        if (PatchProxy.proxy(new Object[]{iWebViewCallback, Integer.valueOf(hint)}, this, changeQuickRedirect, false, 42142, new Class[]{HybridWebView.WebViewCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        getPlaybackController().setH5Listener(iWebViewCallback);
    }

    /**
     * Starts from the RoomData info for this course and lesson and adds the playback-specific
     * keys, with isFromPlayBack always true. Once onDestroy has cleared playbackInfo, a new empty
     * map is returned instead.
     */
    @Override
    public HashMap<String, Object> getRoomParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42143, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (playbackInfo != null) {
            params = RoomData.getRoomInfo(playbackInfo.courseId, playbackInfo.lessonId);
            params.put("roomType", playbackInfo.preloadData.roomType);
            params.put("liveRoomId", playbackInfo.preloadData.liveRoomId);
            params.put("isFromPlayBack", true);
            // classId and groupId are filled from seekPosition and playedLength, exactly as
            // written here.
            params.put("classId", playbackInfo.seekPosition);
            params.put("groupId", playbackInfo.playedLength);
        }

        return params;
    }

    @Override
    public RoomIdPair getRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42144, new Class[0], RoomIdPair.class);
        if (result.isSupported) {
            return (RoomIdPair) result.result;
        }
        // Both ids fall back to 0 when playbackInfo is null, e.g. after onDestroy.
        return new RoomIdPair(playbackInfo == null ? 0L : playbackInfo.courseId, playbackInfo == null ? 0L : playbackInfo.lessonId);
    }

    /**
     * Tears down the playback session: clears the plugin store, releases the video bridge, audio
     * players, H5 message manager and page index, and cancels recording. It then saves the foreign
     * data and drops playbackInfo. The APM service is notified last.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LOGGER.e("MvpPlayBackActivity", "live MvpPlayBackActivity.onDestroy");
        pluginManager.clear();
        FeVideoBridge.getInstance().release();
        AudioPlayer.getInstance().closeAll(null);
        H5MessageManager.getInstance().release();
        PlaybackIndexManager.getInstance().clear();
        MVPRecordCancelAction.mvpCancelRecord(this);

        // The null check covers a repeated or early destroy; the reference is cleared after the
        // save so host calls made later see no playback data.
        if (playbackInfo != null) {
            playbackInfo.saveForeignData();
            playbackInfo = null;
        }

        // Both cloud log uploads share one try, so an exception in the first skips the second
        // without ending onDestroy.
        try {
            Arc.logWannaToCloudWithType("hall");
            Arc.logWannaToCloudWithType("rtc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServiceManager.getInstance().getService(IAPMActivityService.class).onActivityDestroyed(this);

    }

    /**
     * Fills the result builder with course, lesson and live type and sets the isYaya flag. It
     * updates the score when the answer text holds a positive number. The built result is then
     * handed to the H5 message manager, which shows the answer-result page.
     */
    @Override
    public void showInteractResult(String answerResult, InteractResultInfo.InteractResultBuilder resultBuilder) {
        if (PatchProxy.proxy(new Object[]{answerResult, resultBuilder}, this, changeQuickRedirect, false, 42146, new Class[]{String.class, InteractResultInfo.InteractResultBuilder.class}, Void.TYPE).isSupported) {
            return;
        }
        PlaybackData playbackInfo = getPlaybackInfo();
        resultBuilder.setCourseId(playbackInfo.courseId)
                .setLessonId(playbackInfo.lessonId)
                .setLiveType((int) playbackInfo.preloadData.roomType)
                .setIsYaya(4L == playbackInfo.getRoomType() &&
                        BizTypeChecker.isBizTypeTwo(playbackInfo.preloadData.switchConfigList));
        if (!TextUtils.isEmpty(answerResult)) {
            try {
                // Plus signs are stripped before parsing: "+5" becomes "5" and posts a ScoreUpdate
                // of 5, while "0" or "-3" post nothing. Text that cannot be parsed, such as "abc",
                // throws, and the exception is reported without stopping the result from being
                // shown.
                String target = answerResult.replace("+", "").trim();
                if (target.length() > 0 && Integer.parseInt(target) > 0) {
                    int incrementScore = Integer.parseInt(target);
                    // postValue is used here, unlike the setValue call in the config listener, so
                    // the update may come from any thread.
                    PlaybackViewModel.of(this).getScoreData().postValue(new PlaybackViewModel.ScoreUpdate(incrementScore));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("异常" + e.getMessage());
            }
        }

        InteractResultInfo resultInfo = resultBuilder.build();
        H5MessageManager.getInstance().setInteractResult(resultInfo);

        H5MessageManager.getInstance().startAnswerResult(this);
    }

    /**
     * Hides the control bar only while the controller is capturing and the bar is visible; refresh
     * applies the new visibility.
     */
    @Override
    public void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BaseControlBar controlBar = (BaseControlBar) getPluginManager().getByClass(BaseControlBar.class);
        if (controlBar != null && getPlaybackController().isCapturing() && controlBar.visible) {
            controlBar.visible = false;
            controlBar.refresh();
            LOGGER.e("interactFullScreen", "互动题关闭, 执行关闭全屏操作");
        }

    }

    /**
     * Forwards an H5 message to the capture session by state. While capturing, every message goes
     * through. When the PPT is ready, only messages with a plugin name other than
     * "cocosBlackDrawingPad" go through. Before that, only "cocosBlackDrawingPad" messages go
     * through. An empty plugin name is dropped unless capturing.
     */
    @Override
    public void dispatchH5Message(String message, String pluginName) {
        if (PatchProxy.proxy(new Object[]{message, pluginName}, this, changeQuickRedirect, false, 42148, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CaptureController controller = (CaptureController) getPluginManager().getByClass(CaptureController.class);
        if (controller == null) {
            return;
        }
        if (controller.session.capturing) {
            if (controller != null) {
                controller.session.sendMessage(message);
            }
        } else if (controller.session.pptReady) {
            if (!TextUtils.isEmpty(pluginName) && !"cocosBlackDrawingPad".equals(pluginName)) {
                if (controller != null) {
                    controller.session.sendMessage(message);
                }
            }

        } else {
            if (!TextUtils.isEmpty(pluginName) && "cocosBlackDrawingPad".equals(pluginName)) {
                if (controller != null) {
                    controller.session.sendMessage(message);
                }
            }

        }

    }

    /**
     * Does nothing when no CaptureController is registered in the plugin store.
     */
    @Override
    public void setInteractEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (enabled ? 1 : 0))}, this, changeQuickRedirect, false, 42149, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CaptureController controller = (CaptureController) getPluginManager().getByClass(CaptureController.class);
        if (controller != null) {
            controller.session.setInteractEnabled(enabled);
        }
    }

    /**
     * Passes the title to the capture session, if a CaptureController is registered.
     */
    @Override
    public void updateTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 42150, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        CaptureController controller = (CaptureController) getPluginManager().getByClass(CaptureController.class);
        if (controller != null) {
            controller.session.setTitle(title);
        }
    }

    @Override
    public void hideControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((BaseControlBar) getPluginManager().getByClass(BaseControlBar.class)).reset();
    }

    /**
     * Despite the name, returns the horizontal margin that centres the page: half the screen width
     * minus the layout width. The compact layout is used when not capturing and the fit layout
     * while capturing; e.g. a 2000-pixel screen and a 1600-pixel layout give 200.
     */
    @Override
    public int getCurrentPageIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42152, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return !getPlaybackController().isCapturing() ? (LayoutSizes.getScreenWidth() - LayoutSizes.createCompactLayout().getWidth()) / 2
                : (LayoutSizes.getScreenWidth() - LayoutSizes.createFitLayout().getWidth()) / 2;
    }

    @Override
    public BaseControlBar getControlBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42153, new Class[0], BaseControlBar.class);
        if (result.isSupported) {
            return (BaseControlBar) result.result;
        }
        return (BaseControlBar) getPluginManager().getByClass(BaseControlBar.class);
    }

    /**
     * Passes the stage positions to the current fragment and calls the H5 callback with an empty
     * string once the fragment reports back; a null callback is skipped.
     */
    @Override
    public void setStagePositions(ArrayList<PkStageOnActionBean.PositionBean> positionBeans, final HybridWebView.WebViewCallback iWebViewCallback) {
        if (PatchProxy.proxy(new Object[]{positionBeans, iWebViewCallback}, this, changeQuickRedirect, false, 42154, new Class[]{ArrayList.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        currentFragment.onStudentStageOn(positionBeans, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 42162, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (iWebViewCallback != null) {
                    iWebViewCallback.call("");
                }
            }
        });
    }

    /**
     * Asks the current fragment to take the student off stage and answers the H5 callback with an
     * empty string when it completes.
     */
    @Override
    public void setWebViewListener(final HybridWebView.WebViewCallback iWebViewCallback) {
        if (PatchProxy.proxy(new Object[]{iWebViewCallback}, this, changeQuickRedirect, false, 42155, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        currentFragment.onStudentOffStage(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 42163, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (iWebViewCallback != null) {
                    iWebViewCallback.call("");
                }
            }
        });

    }

    /**
     * Moves the PPT view to page state 6 only when it is a SignalRecoverPresenter. For the Hx
     * foreign fragment this happens only while playback is neither before the start nor after the
     * end; every other fragment type sets the state without that check.
     */
    @Override
    public void setPptPlugin(PPTPlugin pptPlugin) {
        if (PatchProxy.proxy(new Object[]{pptPlugin}, this, changeQuickRedirect, false, 42156, new Class[]{PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pptPlugin.getPptView() != null && (pptPlugin.getPptView() instanceof SignalRecoverPresenter)) {
            SignalRecoverPresenter recoverPresenter = (SignalRecoverPresenter) pptPlugin.getPptView();
            if (getCurrentFragment() instanceof MvpHxForeignFragment) {
                PlaybackData playbackData = getPlaybackInfo();
                if (!playbackData.isAfterEnd() && !playbackData.isBeforeStart()) {
                    recoverPresenter.setPageState(6);
                }

            } else {
                recoverPresenter.setPageState(6);
            }
        }

    }

    /**
     * Returns the CaptureController registered in the plugin store, or null when none is
     * registered.
     */
    @Override
    public CaptureController getCaptureOptions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42157, new Class[0], CaptureController.class);
        if (result.isSupported) {
            return (CaptureController) result.result;
        }
        return (CaptureController) getPluginManager().getByClass(CaptureController.class);
    }

}
