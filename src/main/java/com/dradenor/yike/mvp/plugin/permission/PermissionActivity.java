/*
 * Full-screen landscape screen for the permission step before a room is entered; needsPermission
 * decides whether the step is needed. On create it adapts to a notch, sets window flags, then
 * installs a PermissionFragment. The fragment's roomParams supply the lesson and course ids that
 * back presses, restarts and stops report. Each report is skipped while the fragment or its
 * roomParams is null.
 */
package com.dradenor.yike.mvp.plugin.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.baidu.homework.livecommon.helper.permission.PermissionCallback;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.reporter.EnterRoomReporter;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.ExitRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ScreenUtil;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.EntryLiveProcessActivity;

/**
 * 权限页
 */
public class PermissionActivity extends EntryLiveProcessActivity implements PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PermissionFragment fragment;

    /**
     * 是否跳转权限页
     */
    public static boolean needsPermission(Activity activity) {
        // Robust hot-patch hook: when a patch provides this method, its boolean result is returned
        // instead of the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 45548,
                new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        IPermissionCheckService permissionService = ServiceRouter.getService(IPermissionCheckService.class);
        // Returns true when the permission service is missing or either permission is not granted;
        // for example, camera granted but audio denied gives true. Only a present service
        // reporting both as granted gives false.
        return !(permissionService != null && permissionService.hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45549,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // On notched displays the layout is adjusted before the full-screen window flags are
        // applied.
        if (DensityUtil.hasNotch(getApplication())) {
            ScreenUtil.adjustForNotch(getApplication(), this);
        }
        setupWindow();
        readSavedFlags();
    }

    /**
     * 窗口设置：全屏、横屏
     */
    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45550, new Class[0], void.class).isSupported) {
            return;
        }
        // Keeps the screen on and hides the status bar. The layout flags let content extend under
        // system areas, and navigation is hidden on the decor view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowUtil.hideNavigation(getWindow().getDecorView());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 初始化要显示的Fragment
     */
    private void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45551, new Class[0], void.class).isSupported) {
            return;
        }
        // The content view is set before the fragment transaction because the replace targets a
        // container inside this layout.
        setContentView(com.dradenor.yike.R.layout.activity_permission);
        setTopLayoutVisible(false);
        fragment = PermissionFragment.newInstance();
        // commitAllowingStateLoss lets the transaction run even after state was saved; in that
        // case it may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(com.dradenor.yike.R.id.permission_fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45552, new Class[0], void.class).isSupported) {
            return;
        }
        super.onBackPressed();
        // The ids exist only after the fragment's inflateView has filled roomParams; before that,
        // back presses report nothing.
        if (fragment != null && fragment.roomParams != null) {
            long lessonId = fragment.roomParams.lessonId;
            long courseId = fragment.roomParams.courseId;
            // Exit is reported with code 5 and a back-key label. The back event then goes to one
            // of two statistics channels, chosen by whether the lesson and course form a mixed
            // room.
            ExitRoomStatistics.reportExit(lessonId, courseId, 5, "权限页返回键");
            if (RoomData.isMixRoom(lessonId, courseId)) {
                EnterRoomStatistics.report(EnterRoomStatistics.PERMISSION_BACK, lessonId, courseId);
            } else {
                // 非混合教室
                RoomStatEvent.report(RoomStatEvent.PERMISSION_BACK, lessonId, courseId);
            }
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45553, new Class[0], void.class).isSupported) {
            return;
        }
        super.onRestart();
        if (fragment != null && fragment.roomParams != null) {
            // Stage 4 is reported each time the activity restarts after being stopped.
            EnterRoomReporter.reportStage(fragment.roomParams.lessonId, fragment.roomParams.courseId, 4);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45554, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStop();
        if (fragment != null && fragment.roomParams != null) {
            // Same stage as onRestart, plus isFinishing(), so a stop that ends the screen can be
            // told apart from one that only sends it to the background.
            EnterRoomReporter.reportStage(fragment.roomParams.lessonId, fragment.roomParams.courseId, 4, isFinishing());
        }
    }
}
