/*
 * Hosts the group-division page. On create it sets up a fullscreen, keep-screen-on, landscape
 * window, sets its content view and places a GroupFragment into it. The fragment holds roomInfo,
 * which the activity reads when the user backs out, restarts or stops, to report the lesson and
 * course ids. Each report is skipped while the fragment or its roomInfo is still null. On pads it
 * also initialises PayCoinStatus before the window is configured. Every method first asks the
 * patch proxy and returns at once if the proxy reports the call as handled.
 */
package com.dradenor.yike.mvp.plugin.group;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.livecommon.baseroom.enterroom.report.AddLpcUrlStatus;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.AdxAdExchangeStatus;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.LastPcContent;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.page.contract.LivePageContract;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.PayCoinStatus;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.baidu.homework.page.PageAnnotation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.EntryLiveProcessActivity;

@PageAnnotation(name = "mvpDivideGroup")
public class GroupActivity extends EntryLiveProcessActivity  implements LivePageContract {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GroupFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the proxy handles the call, super.onCreate and all of the setup below are skipped as
        // well.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44569, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Runs only on devices that DensityUtil reports as pads.
        if (DensityUtil.isPad(getApplication())) {
            PayCoinStatus.init(getApplication(), this);
        }

        configureWindow();
        readSavedFlags();
    }

    private void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44570, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Keeps the screen on and hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Let the layout fill the screen and extend past its bounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowUtil.setImmersive(getWindow().getDecorView());
        // The value 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so the page is locked to
        // landscape.
        setRequestedOrientation(0);
    }

    private void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44571, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(2131559403);
        setTopLayoutVisible(false);

        fragment = GroupFragment.newInstance();
        // replace drops any fragment already in that container. commitAllowingStateLoss lets the
        // transaction go through even after the activity state has been saved, but the change is
        // then lost if that state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(2131364748, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onLiveLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44572, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLiveLeftButtonClicked(view);
        // The report is sent after super has handled the click, and it is the same report the back
        // key sends.
        reportBackPress();
    }

    private void reportBackPress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44573, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // roomInfo is set only in GroupFragment.inflateView, so nothing is reported before the
        // fragment has built its view. LastPcContent is reported in every case. A room that
        // RoomData.isMixRoom accepts also gets the mix-room back event, and any other room gets
        // the generic back event.
        if (fragment != null && fragment.roomInfo != null) {
            LastPcContent.report(fragment.roomInfo.lessonId, fragment.roomInfo.courseId, 5, "分组返回键");
            if (RoomData.isMixRoom(fragment.roomInfo.lessonId, fragment.roomInfo.courseId)) {
                AdxAdExchangeStatus.report(AdxAdExchangeStatus.mixRoomBack, fragment.roomInfo.lessonId, fragment.roomInfo.courseId);
            } else {
                RoomStatEvent.report(RoomStatEvent.backEvent, fragment.roomInfo.lessonId, fragment.roomInfo.courseId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44574, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The report follows the default back handling.
        super.onBackPressed();
        reportBackPress();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44576, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestart();
        if (fragment != null && fragment.roomInfo != null) {
            // Restart and stop send this report with the same code, and the stop report also
            // passes whether the activity is finishing.
            AddLpcUrlStatus.report(fragment.roomInfo.lessonId, fragment.roomInfo.courseId, 2);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (fragment != null && fragment.roomInfo != null) {
            AddLpcUrlStatus.report(fragment.roomInfo.lessonId, fragment.roomInfo.courseId, 2, isFinishing());
        }
    }

}
