/*
 * Hosts the courseware download screen as a full-screen, landscape, keep-screen-on activity whose
 * content is a single DownLoadFragment. onCreate sets up the window, inflates the layout and
 * installs the fragment. Back presses, the left title button, network changes and releasePlayer
 * are all forwarded to that fragment. Each method first asks PatchProxy whether a runtime patch
 * handles the call, and returns early if it does. On destroy it releases three process-wide
 * singletons and sets the pre-download controller state.
 */
package com.dradenor.yike.mvp.resourcedown;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.annotation.PageAnnotation;
import com.baidu.homework.livecommon.baseroom.util.JumpStep;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.player.release.IReleasePlayer;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.StatusBarUtil;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.trace.DownLoadTrace;
import com.dradenor.yike.mvp.EntryLiveProcessActivity;
import com.dradenor.yike.mvp.PageFlowManager;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.download.PreDownloadFacade;
import com.dradenor.yike.mvp.playback.PlaybackEnter;

/**
 * 课件下载页面
 */
@PageAnnotation(value = "downLoadPage")
public class DownLoadActivity extends EntryLiveProcessActivity implements IReleasePlayer {
    /**
     * Created in readSavedFlags during onCreate. onNetChange, onBackPressed and
     * onLiveLeftButtonClicked use it without a null check, so they rely on onCreate having run.
     */
    private DownLoadFragment fragment;
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49077, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Records PROCESS_END for the lessonId extra (0 when absent) before super.onCreate runs.
        if (getIntent() != null) {
            JumpTracker.recordStep(getIntent().getLongExtra("lessonId", 0), JumpStep.PROCESS_END);
        }
        super.onCreate(savedInstanceState);
        // Ends the trace span for the separate process and starts the page-display span, which
        // onResume ends.
        DownLoadTrace.end("独立进程");
        DownLoadTrace.start("下载页展示");
        // The status bar is adjusted only on pads.
        if (DensityUtil.isPad(getApplication())) {
            StatusBarUtil.apply(getApplication(), this);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the layout extend over the screen decorations, on top of the full-screen and
        // screen-on flags above.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowUtil.setupDecorView(getWindow().getDecorView());
        // 强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Needed for onNetChange callbacks to reach this activity.
        enableNetChangeListener();
        setContentView(2131559420);
        setTopLayoutVisible(false);
        // Despite its name, this creates and installs the fragment.
        readSavedFlags();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        DownLoadTrace.end("下载页展示");
    }

    private void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call builds a fresh fragment and replaces whatever occupies the container.
        // commitAllowingStateLoss does not throw if the state has already been saved, but such a
        // replacement may not be restored.
        fragment = DownLoadFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.lesson_fragment_layout, fragment)
                .commitAllowingStateLoss();
    }


    @Override
    public void onNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onNetChange();
        // The fragment's onHide has an empty body.
        fragment.onHide();
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.onBackPressed is not called, so a back press only shows the exit dialog. The
        // activity finishes only through that dialog's exit choice.
        fragment.showExitDialog();
    }

    @Override
    public void onLiveLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 49082, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        fragment.showExitDialog();
    }

    public void releasePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragment != null) {
            fragment.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        PageFlowManager.getInstance().release();
        PlaybackEnter.getInstance().release();
        MixRoomPageDispatcher.getInstance().release();
        // Runs after super.onDestroy and the three singleton releases.
        PreDownloadFacade.getController().setState(1);
    }
}
