/*
 * Base activity for live classroom pages. onCreate runs a fixed set-up: it drops saved fragment
 * state, notifies the APM service, resets or reports the create counter, logs device details and
 * configures the window. It then calls the four room set-up hooks in order, creates the H5 plugin
 * controller and reads the entry time from the intent. The other lifecycle overrides log each
 * transition, keep isStopped current, report moves to the foreground and background and the first
 * page show. On destroy they report leaving the room and notify the APM service again. Each
 * override first lets an installed Robust patch replace it.
 */
package com.baidu.homework.livecommon.baseroom;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.error.ErrorContentThrottle;
import com.baidu.homework.livecommon.baseroom.util.CpuArchUtil;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEventConstants;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;
import com.baidu.homework.livecommon.logreport.LiveLogReporter;
import com.baidu.homework.livecommon.logreport.LiveLogReporter.LiveLogEvent;
import com.baidu.homework.livecommon.logreport.LiveLogReporter.LiveLogParamsBuilder;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.apm.IAPMActivityService;
import com.syronix.arc.gate.Arc;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class RoomBaseActivity extends LiveBaseActivity {
    /**
     * Shared by all instances. A fresh create sets it to 1, and a restore sends it unchanged with
     * the tracking event.
     */
    public static int createCount = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("RoomBaseActivity", true);
    protected H5PluginController h5PluginController;
    public final String pageName = getClass().getSimpleName();
    /**
     * True between onStop and the next onStart.
     */
    protected boolean isStopped = false;
    /**
     * Entry timestamp from the intent. 0 means there is none, and onResume clears it after one
     * report.
     */
    private long entryTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11977, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (savedInstanceState != null) {
                // The fragment state is removed before super.onCreate, so FragmentActivity does
                // not recreate old fragments on restore and the room's views come only from the
                // set-up hooks below.
                savedInstanceState.remove("android:support:fragments");
            }
            // The APM service hears of the create before the base activity's own onCreate runs.
            ServiceManager.getInstance().getService(IAPMActivityService.class).onActivityCreated(this);
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // A non-null bundle means the activity is being recreated. This case is tracked
                // with the counter and page name instead of resetting the counter.
                EventTracker2.track(LiveEventConstants.ROOM_RESTORED, new String[]{"OBSERVER_PARAM", "" + createCount, "room", this.pageName});
            } else {
                createCount = 1;
            }
            reportDeviceInfo();
            // The window is configured before any hook builds views.
            setupWindow();
            initRoomEnv();
            initRoomData();
            initRoomViews();
            initRoomListeners();
            ErrorContentThrottle.resetCounters();
            // This runs after the hooks. A controller that a hook built through initPlugin is
            // overwritten here, unless createH5PluginController is overridden to return it.
            this.h5PluginController = createH5PluginController();
            if (getIntent() != null) {
                // A missing extra gives 0, and onResume then reports nothing.
                this.entryTime = getIntent().getLongExtra("ENTRY_TIME_KEY", 0);
            }
            Arc.writeLogWithEvent("live", 2, "RoomBaseActivity", "onCreate", "", "", "");
            readSavedFlags();
        }
    }

    /** Room set-up step 1 (after the window): environment such as engines and services. Nothing by default. */
    protected void initRoomEnv() {
    }

    /** Room set-up step 2: the room's data from the intent and caches. Nothing by default. */
    protected void initRoomData() {
    }

    /** Room set-up step 3: the room's views. Nothing by default. */
    protected void initRoomViews() {
    }

    /** Room set-up step 4: listeners and signal consumers. Nothing by default. */
    protected void initRoomListeners() {
    }

    /**
     * The controller of the room's H5 plugin pages, made once per create. By default pages that
     * fail to load stay and show their error.
     */
    protected H5PluginController createH5PluginController() {
        return new H5PluginController(this, false);
    }

    /**
     * Makes the room's H5 plugin controller anew: its pages go into the view with this id (the
     * activity's content when there is none); interceptError closes a page that fails to load.
     */
    protected void initPlugin(final int containerId, boolean interceptError) {
        // Replaces whatever controller the field held.
        h5PluginController = new H5PluginController(this, interceptError);
        h5PluginController.setLectureAreaListener(new IGetLectureAreaListener() {
            @Override
            public ViewGroup getLectureArea() {
                // The container is looked up on each call, so it only has to exist when the
                // controller asks for it. An unknown id gives null.
                return findViewById(containerId);
            }

            @Override
            public ViewGroup getCustomParent(int pid) {
                // No custom parent is offered for any pid.
                return null;
            }
        });
    }

    private void readSavedFlags() {
        // Calls Arc.logWannaToCloudWithType for the room, hall and rtc types. It runs on create,
        // on finish and on destroy, so a normal exit calls it twice.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11978, new Class[0], Void.TYPE).isSupported) {
            Arc.logWannaToCloudWithType("room");
            Arc.logWannaToCloudWithType("hall");
            Arc.logWannaToCloudWithType("rtc");
        }
    }

    private void reportDeviceInfo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11979, new Class[0], Void.TYPE).isSupported) {
            // Logs the version codes, CPU arch, device model, screen size and user id as one
            // key-value line. LiveContext.getUserInfo() must not be null here.
            logger.e(this.pageName, new KeyValueBuilder().append2("versionName", LiveContext.getVersionName()).append2("vc", Integer.valueOf(LiveContext.getVersionCode())).append2("cpuArch", CpuArchUtil.getCpuArch()).append2("device", Build.MODEL).append2("screenWidth", Integer.valueOf(DensityUtil.getScreenWidth())).append2("screenHeight", Integer.valueOf(DensityUtil.getScreenHeight())).append2("zbkvc", LiveContext.zbkVersionCode).append2("ykvc", LiveContext.ykVersionCode).append2("uid", Long.valueOf(LiveContext.getUserInfo().getUid())).build());
            LiveLogReporter.report(LiveLogEvent.EVENT_live_user, LiveLogEvent.NODE_live_user__behaviour, LiveLogParamsBuilder.newBuilder().setType(2).setContent("已进教室").build());
        }
    }

    private void setupWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11980, new Class[0], Void.TYPE).isSupported) {
            // Keeps the screen on, hides the status bar and lets the layout cover the whole screen
            // without window limits, before the decor view is set up.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFormat(4);
            WindowUtil.setupDecorView(getWindow().getDecorView());
        }
    }

    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11981, new Class[0], Void.TYPE).isSupported) {
            super.onStart();
            this.isStopped = false;
            logger.e(this.pageName, "live RoomBaseActivity.onStart");
            // The foreground report is made only when LiveLifecycleState reports the app as in the
            // foreground at this start.
            if (LiveLifecycleState.isForeground()) {
                LiveLogReporter.report(LiveLogEvent.EVENT_live_user, LiveLogEvent.NODE_live_user__behaviour, LiveLogParamsBuilder.newBuilder().setType(3).setContent("切回前台").build());
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11982, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            logger.e(this.pageName, "live RoomBaseActivity.onResume");
            long j = this.entryTime;
            // Reported once: the first resume clears the time, so later resumes skip it. Example:
            // entryTime 1000 reports on the first resume, and the reset to 0 stops further
            // reports.
            if (j > 0) {
                LivePlayReporter.report("LivePlayPage_Show", "", j);
                this.entryTime = 0;
            }
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11983, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            logger.e(this.pageName, "live RoomBaseActivity.onPause");
        }
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11984, new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            logger.e(this.pageName, "live RoomBaseActivity.onStop");
            this.isStopped = true;
            // The background report is made only when LiveLifecycleState no longer reports the app
            // as in the foreground.
            if (!LiveLifecycleState.isForeground()) {
                LiveLogReporter.report(LiveLogEvent.EVENT_live_user, LiveLogEvent.NODE_live_user__behaviour, LiveLogParamsBuilder.newBuilder().setType(4).setContent("切回后台").build());
            }
        }
    }

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11985, new Class[0], Void.TYPE).isSupported) {
            super.finish();
            readSavedFlags();
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11986, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // Clears ChangeSkinUtil's cached skin as the room ends.
            ChangeSkinUtil.resetSkinCache();
            Arc.writeLogWithEvent("live", 2, "RoomBaseActivity", "onDestroy", "", "", "");
            readSavedFlags();
            LiveLogReporter.report(LiveLogEvent.EVENT_live_user, LiveLogEvent.NODE_live_user__behaviour, LiveLogParamsBuilder.newBuilder().setType(5).setContent("退教室").build());
            // The APM service is told last, which pairs with the create notice sent from onCreate.
            ServiceManager.getInstance().getService(IAPMActivityService.class).onActivityDestroyed(this);
        }
    }

    @Override
    public void onScreenEvent(boolean isScreenOn) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isScreenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11987, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onScreenEvent(isScreenOn);
            logger.e(this.pageName, "live RoomBaseActivity screenEvent: " + isScreenOn);
        }
    }

    @Override
    public boolean isDefaultBehaviorEnabled() {
        // Every room page returns false here, overriding the base activity's value.
        return false;
    }
}
