/*
 * Presents a live lesson's sign-in page as a full-screen landscape activity. onCreate builds
 * liveInfo from the intent, configures the window, inflates the layout and adds a SignInFragment.
 * The result arrives through onSubmitResult, which either moves on to the next page or swaps in a
 * SignInResultFragment. Back presses and the left title button record an exit, and onRestart and
 * onStop send enter-room reports, each only when liveInfo is set.
 */
package com.dradenor.yike.mvp.plugin.signin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.baidu.homework.annotation.PageAnnotation;
import com.baidu.homework.common.net.model.v1.Submitdata;
import com.baidu.homework.livecommon.sign.callback.LiveSignCallback;
import com.baidu.homework.livecommon.window.WindowManagerWrapper;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.report.EnterRoomReporter;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomEvents;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.LastPcContent;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.PayCoinStatus;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.EntryLiveProcessActivity;
import com.dradenor.yike.mvp.PageFlowManager;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.signin.view.SignInFragment;
import com.dradenor.yike.mvp.plugin.signin.view.SignInResultFragment;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

@PageAnnotation(value = "mvpSignIn")
public class SignInActivity extends EntryLiveProcessActivity implements LiveSignCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final
    public static Logger logger = new Logger(SignInActivity.class.getSimpleName(), true);

    /**
     * Assigned in onCreate before readSavedFlags; readSavedFlags and onSubmitResult commit their
     * fragment transactions through it.
     */
    FragmentManager fragmentManager;
    /**
     * Built from the launching intent in onCreate; supplies the lesson and course ids, the
     * activity and roomDownInfo for navigation and stats.
     */
    public LiveRoomEntryParams liveInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.proxy reports the call as supported, the method returns without running
        // its own body; the other methods here open with the same guard.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47931, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing the support library's saved fragment state before super.onCreate stops a
        // recreated activity from restoring the old SignInFragment, since readSavedFlags adds a
        // new one on every create.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        if (DensityUtil.isTablet(getApplication())) {
            PayCoinStatus.adapt(getApplication(), SignInActivity.this, 400, 0.9f);
        }
        liveInfo = LiveRoomEntryParams.fromIntent(getIntent());
        // Storing the activity here lets onSubmitResult hand liveInfo.activity to the page
        // dispatchers.
        liveInfo.setActivity(SignInActivity.this);
        fragmentManager = getSupportFragmentManager();
        setupWindow();
        readSavedFlags();
        EventTracker2.record(EventTracker2.SIGN_IN_PAGE, "courseID", liveInfo.courseId + "");
        EventTracker2.record(EventTracker2.SIGN_IN_PAGE, "lessonID", liveInfo.lessonId + "");

    }
    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47932, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // setFlags with the same value and mask just turns each bit on, keeping the screen awake
        // and hiding the status bar; the two added flags let the window lay out across the whole
        // screen before the decor view is made immersive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowUtil.setImmersive(getWindow().getDecorView());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adds a fresh SignInFragment into one container; commitAllowingStateLoss commits even
        // after state has been saved instead of throwing.
        setContentViewWithTitle(2131559405, true);

        fragmentManager.beginTransaction().add(2131364925, new SignInFragment()).commitAllowingStateLoss();
    }

    /**
     * Null data leads to a toast and a move to the next page, while non-null data leads to a
     * tracked SignInResultFragment. For example, in a non-mix SSR room null data toasts and calls
     * goNextFromGroup, in other non-mix rooms goNextFromSign, and in mix rooms
     * MixRoomPageDispatcher with signSuccess.
     */
    public void onSubmitResult(Submitdata data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 47934, new Class[]{Submitdata.class}, Void.TYPE).isSupported) {
            return;
        }
        if (RoomData.isMixRoom(liveInfo.lessonId, liveInfo.courseId)) {
            if (data == null) {
                ToastUtil.show("签到成功");
                MixRoomPageDispatcher.getInstance().signInPageNextGo(liveInfo.activity, liveInfo.lessonId, liveInfo.courseId, liveInfo.roomDownInfo, "signSuccess");
            } else {
                EventTracker2.track(LiveStatEvents.signInResultShown);
                // replace targets a different container id from the one SignInFragment was added
                // to, so only fragments in that result container are swapped.
                fragmentManager.beginTransaction().replace(2131364942, SignInResultFragment.newInstance(data)).commitAllowingStateLoss();
            }
        } else {
            if (data == null) {
                ToastUtil.show("签到成功");
                if (RoomData.isSsrType(liveInfo.lessonId, liveInfo.courseId)) {
                    PageFlowManager.getInstance().goNextFromGroup(liveInfo.activity, liveInfo.courseId, liveInfo.lessonId, liveInfo.roomDownInfo);
                } else {
                    PageFlowManager.getInstance().goNextFromSign(liveInfo.activity, liveInfo.courseId, liveInfo.lessonId, liveInfo.roomDownInfo);
                }
            } else {
                EventTracker2.track(LiveStatEvents.signInResultShown);
                fragmentManager.beginTransaction().replace(2131364942, SignInResultFragment.newInstance(data)).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Unless the guard supplies its own result, callers get the superclass WindowManager wrapped
     * by WindowManagerWrapper.
     */
    @Override
    public WindowManager getWindowManager() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47935, new Class[0], WindowManager.class);
        if (proxyResult.isSupported) {
            return (WindowManager) proxyResult.result;
        }
        return WindowManagerWrapper.wrap(super.getWindowManager());
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back presses and the left title button both run the default handling first, then record
        // the exit through reportExit.
        super.onBackPressed();
        reportExit();
    }

    @Override
    public void onLiveLeftButtonClicked(View button) {
        if (PatchProxy.proxy(new Object[]{button}, this, changeQuickRedirect, false, 47937, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLiveLeftButtonClicked(button);
        reportExit();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tracks the SIGN_IN_PAGE key recorded in onCreate once superclass teardown has run.
        super.onDestroy();
        EventTracker2.track(EventTracker2.SIGN_IN_PAGE);
    }

    private void reportExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47939, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (liveInfo != null) {
            // Records last content code 5 with its label, then files BACK_BUTTON under
            // EnterRoomEvents for mix rooms or RoomStatEvent for the rest.
            LastPcContent.record(liveInfo.lessonId, liveInfo.courseId, 5, "签到返回键");
            if (RoomData.isMixRoom(liveInfo.lessonId, liveInfo.courseId)) {
                EnterRoomEvents.record(EnterRoomEvents.BACK_BUTTON, liveInfo.lessonId, liveInfo.courseId);
            } else {
                RoomStatEvent.record(RoomStatEvent.BACK_BUTTON, liveInfo.lessonId, liveInfo.courseId);
            }
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestart();
        if (liveInfo != null) {
            // onRestart and onStop send the same report code 3, and onStop also passes
            // isFinishing, true when the activity is closing rather than just being hidden.
            EnterRoomReporter.report(liveInfo.lessonId, liveInfo.courseId, 3);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (liveInfo != null) {
            EnterRoomReporter.report(liveInfo.lessonId, liveInfo.courseId, 3, isFinishing());
        }
    }

}
