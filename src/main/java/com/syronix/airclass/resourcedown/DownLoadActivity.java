/*
 * Hosts the courseware download screen as a fullscreen, landscape, keep-screen-on activity and
 * places a DownLoadFragment in its container, which picks and runs the download presenter. The
 * back key and the top-left button both open the fragment's exit dialog instead of closing the
 * activity, so leaving always goes through that dialog's confirm. On destroy the activity releases
 * the DownloadHolder singleton, which the presenter's startDownload fills with this activity.
 */
package com.syronix.airclass.resourcedown;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.component.marker.PageMarker;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ScreenAdaptUtil;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 课件下载弹层
 */

public class DownLoadActivity extends LiveBaseActivity implements PageMarker {
    /**
     * Robust hot-patch hook: when a patch is set here and supports a method, the guard at the top
     * of that method runs the patch and skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DownLoadFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20372, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (DensityUtil.needAdapt(getApplication())) {
            ScreenAdaptUtil.adapt(getApplication(), this);
        }
        // Keeps the display on during a long download and hides the status bar; the two layout
        // flags let the window extend over the whole screen, including system-bar areas.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        WindowUtil.setupDecorView(getWindow().getDecorView());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Network change events then arrive in onNetChange, which only forwards them to the base
        // class.
        enableNetChangeListener();
        setContentView(R.layout.activity_download_course);
        setTopLayoutVisible(false);
        initFragment();
    }

    private void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // commitAllowingStateLoss commits even after the activity state was saved instead of
        // throwing, at the cost that this replace may be lost when the activity is restored.
        fragment = DownLoadFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onNetChange();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super is not called, so back never closes the activity by itself; only the dialog's
        // confirm finishes it.
        fragment.showExitDialog();
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pairs with DownloadHolder.hold(activity) in the presenter's startDownload and runs
        // before the base teardown.
        DownloadHolder.getInstance().release();
        super.onDestroy();
    }

    /**
     * Click handler for the top-left button; handled exactly like a back press.
     */
    public void onLiveLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20377, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        fragment.showExitDialog();
    }
}
