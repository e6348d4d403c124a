/*
 * Base for concrete download presenters: the constructor builds the progress view and download
 * controller, marks the presenter active and lets the subclass fill resources and slices through
 * loadResources. startDownload checks the resource list, the network type and slice mode, hands
 * the lists to the DownloadTaskManager singleton and registers one callback that drives the
 * progress view and reports the result through onLoadFinished. Every callback first checks active,
 * which onDestroy clears before it releases and nulls the view, controller and lists, so late
 * events from the manager are dropped. Failures go through showErrorPage, which flags the H5 page
 * as failed.
 */
package com.syronix.airclass.resourcedown;

import android.widget.FrameLayout;

import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.h5.H5Bridge;
import com.syronix.airclass.resourcedown.core.common.DownloadResource;
import com.syronix.airclass.resourcedown.intent.DownloadIntent;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.ProgressDispatcher;
import com.syronix.airclass.resourcedown.core.download.log.DownloadLogs;
import com.syronix.airclass.resourcedown.core.download.task.DownloadController;
import com.syronix.airclass.resourcedown.core.download.task.DownloadTaskManager;
import com.syronix.airclass.resourcedown.path.DefaultPathBuilder;
import com.syronix.airclass.resourcedown.path.PathBuilder;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.control.strategy.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源下载逻辑控制Presenter，子类为具体业务实现
 *
 */
public abstract class DownLoadBasePresenter<T extends DownloadIntent> extends LiveBasePresenter<LiveBaseActivity> {

    private static final String TAG = "download_presenter ";

    /**
     * Robust hot-patch hook read by every guard below; when a patch supports a method, that
     * method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 下载资源
    public List<DownloadResource> resources = new ArrayList<>();

    // 下载资源路径 构造者
    private PathBuilder pathBuilder = new DefaultPathBuilder();

    // 切片资源包
    protected List<DownloadResource> slices = new ArrayList<>();

    // 是否激活
    protected boolean active = false;
    // 是否切片
    protected boolean sliced = false;
    // 是否暂停下载
    private volatile boolean paused = false;
    // 是否高清
    protected boolean highRes = false;
    // 数据源
    private T source;
    // 进度管理器
    public DownloadViewManager progressView;
    // 控制器
    protected DownloadController downloadController;
    // 是否需要解密
    public boolean needDecrypt = false;

    /**
     * Static, so it is shared by all presenters; it is set on every startDownload call, including
     * calls that stop at the resource or network checks.
     */
    public static long lastStartTime;

    public DownLoadBasePresenter(T intent, FrameLayout container) {
        super(intent.activity);
        source = intent;
        // The view's pause callback calls startDownload, which runs all of its checks again; its
        // request-done callback shows the error page.
        progressView = new DownloadViewManager(intent, container, new DownloadViewManager.DownloadViewCallback() {
            @Override
            public void onPause() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20382, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                startDownload();
            }

            @Override
            public void onRequestDone() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20383, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showErrorPage();
            }
        });
        downloadController = new DownloadController(activity, progressView, intent.lessonId, intent.courseId);
        active = true;

        // loadResources runs before highRes is copied into the controller, so a subclass that sets
        // highRes there has the value passed on.
        loadResources();
        downloadController.highRes = highRes;
    }

    public T getSource() {
        return source;
    }

    /**
     * Sets the H5Bridge load-failed flag and ends loading with false; used for an empty resource
     * list and for download or unzip failures.
     */
    private void showErrorPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5Bridge.getInstance().setLoadFailed(true);
        onLoadFinished(false);
    }

    public abstract void loadResources();

    public void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20379, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lastStartTime = System.currentTimeMillis();
        // 资源为空,显示错误页
        if (resources == null || resources.isEmpty()) {
            DownloadLogs.logger.e(TAG, "资源为空,显示错误页 ");
            showErrorPage();
            return;
        }
        // 移动网络下需用户允许后才下载
        if (NetworkUtils.isNetworkConnected() && !NetworkUtils.isWifiConnected()) {
            DownLoadFragment.logger3.e(TAG, "开始下载, 是4G");
            if (!progressView.canDownload()) {
                progressView.showTrafficRemind();
                DownLoadFragment.logger3.e(TAG, "开始下载, 是4G, 没有点允许,暂停下载,显示 4g提示");
                return;
            }
        }
        // Full mode passes only resources; slice mode also passes slices and needs at least one,
        // otherwise the view shows its download error and the task manager is never started,
        // without going through showErrorPage.
        if (!sliced) {
            DownLoadFragment.logger3.d(TAG, "开始全量下载");
            DownloadTaskManager.getInstance().start(source.courseId, source.lessonId, resources, needDecrypt);
        } else {
            DownLoadFragment.logger3.e(TAG, "开始切片下载");

            if (slices != null && !slices.isEmpty()) {
                DownloadTaskManager.getInstance().start(source.courseId, source.lessonId, resources, slices, needDecrypt);
            } else {
                DownloadLogs.logger.e(TAG, "切片包为空,显示错误页 ");
                progressView.showDownloadError();

                return;
            }
        }
        // Reached only after the task manager was started; the activity's onDestroy releases the
        // holder again.
        DownloadHolder.getInstance().hold(activity);
        progressView.setStage(ProgressDispatcher.Stage.DOWNLOAD);

        paused = false; // 默认开启下载

        // The resource id shown by the view comes from the path builder, called with 2 for high
        // resolution and 1 otherwise.
        String resourcePath = pathBuilder.build(resources, highRes ? 2 : 1);
        progressView.setResourceId(resourcePath);

        // Replaces whatever callback the manager held; onComplete clears it again once the full
        // set is done.
        DownloadTaskManager.getInstance().setCallback(new DownLoadCallback() {

            @Override
            public void onProgress(TaskInfo info, int progress) {
                if (PatchProxy.proxy(new Object[]{info, new Integer(progress)}, this, changeQuickRedirect, false, 20384, new Class[]{TaskInfo.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // After onDestroy, active is false and progressView is null, so events arriving
                // late are ignored here.
                if (!active) {
                    return;
                }
                // 进度最多显示到95%
                if (progress > 95) progress = 95;
                progressView.setProgress(progress);
            }

            @Override
            public void onUnzipFailed(TaskInfo info, Exception error) {
                if (PatchProxy.proxy(new Object[]{info, error}, this, changeQuickRedirect, false, 20385, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!active) return;

                DownLoadFragment.logger3.e(TAG, " 解压失败ui");

                showErrorPage();
            }

            @Override
            public void onDownloadFailed(TaskInfo info, Exception error) {
                if (PatchProxy.proxy(new Object[]{info, error}, this, changeQuickRedirect, false, 20386, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!active) return;

                DownLoadFragment.logger3.e(TAG, " 下载失败ui");

                showErrorPage();
            }

            @Override
            public void onComplete(Boolean sliceSuccess) {
                if (PatchProxy.proxy(new Object[]{sliceSuccess}, this, changeQuickRedirect, false, 20387, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!active) return;

                // Success is reported before the manager is told what comes next.
                progressView.setProgress(95);
                onLoadFinished(true);

                // 切片单独处理回调
                if (sliced) {
                    DownLoadFragment.logger3.e(TAG, " 全部下载完成,开始下载切片 ");
                    DownloadTaskManager.getInstance().setCallback(null);
                    DownloadTaskManager.getInstance().startSliceDownload();

                } else {
                    DownloadTaskManager.getInstance().setCallback(null);
                    DownloadTaskManager.getInstance().finish();

                    DownLoadFragment.logger3.d(TAG, " 全部下载完成,结束 ");
                }
            }

            @Override
            public void onBytesRead(long hasReadBytes, String downloadUrl) {
                if (PatchProxy.proxy(new Object[]{new Long(hasReadBytes), downloadUrl}, this, changeQuickRedirect, false, 20388, new Class[]{long.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!active) return;
                // Keeps the default handling of DownLoadCallback, then forwards the byte count and
                // URL to the view.
                super.onBytesRead(hasReadBytes, downloadUrl);
                progressView.notifyProgress(hasReadBytes, downloadUrl);
            }
        });
    }

    public abstract void onLoadFinished(boolean success);

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        DownLoadFragment.logger3.d(TAG, " onDestroy ");
        // Cleared before the releases below so that callbacks still arriving return early instead
        // of touching the nulled view; with resources null, a later startDownload goes straight to
        // the error page.
        active = false;
        if (progressView != null) {
            progressView.release();
            progressView = null;
        }
        if (downloadController != null) {
            downloadController.release();
            downloadController = null;
        }
        if (resources != null) {
            resources.clear();
            resources = null;
        }

        if (slices != null) {
            slices.clear();
            slices = null;
        }
        source = null;
    }
}
