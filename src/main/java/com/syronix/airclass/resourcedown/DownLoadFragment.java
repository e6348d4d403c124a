/*
 * Fragment inside DownLoadActivity that reads the launching intent, chooses a playback or live
 * download presenter from it and owns the exit dialog. onPrepareView stores the activity's intent,
 * and inflateView then finds the container, attaches the dialog and builds the presenter, so
 * initPresenter relies on onPrepareView having run first. showExitDialog is what the activity's
 * back and close actions call; confirming finishes the activity. The static getPresenter only
 * writes a log line.
 */
package com.syronix.airclass.resourcedown;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.resourcedown.intent.DownloadIntent;
import com.syronix.airclass.resourcedown.core.download.task.DownloadController;
import com.syronix.airclass.resourcedown.live.DownLoadPresenter;
import com.syronix.airclass.resourcedown.live.LiveDownloadIntent;
import com.syronix.airclass.resourcedown.playback.DownLoadPlayBackPresenter;
import com.syronix.airclass.resourcedown.playback.PlaybackDownloadIntent;
import com.syronix.common.logger.Logger;

public class DownLoadFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared logger that the base presenter also writes through for its download messages.
     */
    public static final Logger logger3 = new Logger("DownloadLog", true);

    private FrameLayout container; // 容器
    private DownloadDialog dialog; // 弹窗
    private Intent intent;

    public DownLoadFragment() {
    }

    public static DownLoadFragment newInstance() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20389, new Class[0], DownLoadFragment.class);
        if (localPatchProxyResult.isSupported) {
            return (DownLoadFragment) localPatchProxyResult.result;
        }
        return new DownLoadFragment();
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 20390, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // This container is handed to the presenter, which passes it on to its
        // DownloadViewManager.
        this.container = (FrameLayout) findView(R.id.live_download_container);
        // The dialog exists only from here on, so showExitDialog needs inflateView to have run.
        dialog = new DownloadDialog();
        dialog.attach(getActivity());
        initPresenter();
    }

    @Override
    public void onPrepareView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20391, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        intent = getActivity().getIntent();
    }

    private void initPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20392, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isPlayback picks the branch; each branch parses its own intent type, sets the hosting
        // activity (the base presenter constructor reads intent.activity) and constructs the
        // presenter, whose constructor already builds its views and calls loadResources, so
        // nothing else is called on it here.
        if (DownloadIntent.isPlayback(intent)) {
            PlaybackDownloadIntent i = PlaybackDownloadIntent.fromIntent(intent);
            i.setActivity(getBaseActivity());
            new DownLoadPlayBackPresenter(i, container);
        } else {
            LiveDownloadIntent i = LiveDownloadIntent.fromIntent(intent);
            i.setActivity(getBaseActivity());
            new DownLoadPresenter(i, container);
        }
    }

    public void showExitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20393, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The message warns that leaving discards the download and it must be done again.
        dialog.setContent("正在下载课件，退出后需要重新下载，真的要离开吗？", null, "确定离开", "继续下载");
        dialog.setListener(new DownloadController.DialogListener() {
            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20396, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                getPresenter("下载弹窗：点击退出");
                // Finishing the activity leads to its onDestroy, which releases the
                // DownloadHolder.
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20397, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Cancel only logs; nothing here stops or restarts the download.
                getPresenter("下载弹窗：点击取消");
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        DownLoadFragment.getPresenter("onDestroy...");
        // Released and nulled after the base teardown and the destroy log line.
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_course;
    }

    /**
     * Only writes msg at error level to logger3 under the DownLoad_M tag; used to record dialog
     * clicks and destroy.
     */
    public static void getPresenter(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 20395, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger3.e("DownLoad_M", msg);
    }
}
