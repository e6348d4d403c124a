/*
 * Drives a shared download service for course resources through four entry points: a full preload,
 * an in-class download, a download of the one task matching a tid, and a sliced preload. In the
 * sliced preload the first courseware package starts at once and the rest wait for stopPreload.
 * Each entry point cancels all tasks, builds a TaskInfo list from DownloadInfo entries, configures
 * and starts the DownloadServiceController singleton, then hands it tasks. The instance fields
 * hold that list, the held-back slices and the running and priority flags, and release and
 * setState clear them together. A priority request records a file name and web view, and the
 * registered callback reports that file's outcome to the page.
 */
package com.dradenor.yike.mvp.resourcedown.preload;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.network.check.NetConnectErrorMgr;
import com.syronix.common.cache.CacheThreadPoolExecutorFactory;
import com.syronix.common.logger.Logger;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.DownloadListener2;
import com.syronix.down.DownloadServiceController;
import com.syronix.down.control.file.DownloadFileUtil;
import com.syronix.down.control.strategy.DownloadState;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.container.util.ClassResourceVerifier;
import com.dradenor.yike.mvp.download.PreDownloadController;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsBridge;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.DownloadPlan;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.SplitRoomDownCache;
import com.dradenor.yike.mvp.resourcedown.preload2.PreloadManager;
import com.dradenor.yike.mvp.resourcedown.preload2.ResourcePreloader;

import com.baidu.homework.imsdk.common.ImLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课件资源下载服务管理（预加载、教室内分包下载、切片下载）
 */
public class ResourcePreloadManager implements PreDownloadController {

    /**
     * Robust patch hook: when PatchProxy reports that a patch isSupported, most methods below
     * return the patch's result instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared logger for the download tracing in this class and its callback.
     */
    public static final Logger LOG = new Logger("ERLog_slice_live", true);

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, when the holder class is
     * first used.
     */
    public static class SingletonHolder {
        static ResourcePreloadManager instance = new ResourcePreloadManager();
    }

    public static ResourcePreloadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Full task list of the last start, read by the name lookups, the priority restart and
     * release; each start replaces it and release sets it to null.
     */
    private List<TaskInfo> downloadList = null;
    /**
     * Courseware packages after the first one in sliced mode, held here until stopPreload starts
     * them.
     */
    private List<TaskInfo> sliceList = null;
    /**
     * True from any service start until release or setState stops it; volatile makes each write
     * visible to other threads.
     */
    private volatile boolean serviceRunning = false;

    /**
     * The single-task list started by preloadWithRange, kept only so release can clear it.
     */
    private List<TaskInfo> taskListForTid = null;
    private boolean priorityMode = false;

    /**
     * Preload-mode start: retries each download and unzip three times and expires tasks after
     * 86400000 ms, which is 24 hours. Network and space checks, auto stop and unzip follow the
     * arguments.
     */
    private void startPreloadService(boolean checkNet, boolean checkSpace, boolean autoStop, boolean needUnzip) {
        if (PatchProxy.proxy(new Object[]{new Byte(checkNet ? (byte) 1 : (byte) 0), new Byte(checkSpace ? (byte) 1 : (byte) 0), new Byte(autoStop ? (byte) 1 : (byte) 0), new Byte(needUnzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49351, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        serviceRunning = true;
        // Turns off the live_core_cpu_thread pool in the cache executor factory before the
        // download service starts.
        CacheThreadPoolExecutorFactory.setEnabled("live_core_cpu_thread", false);
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // One download and one unzip thread per processor, so 8 processors give 8 of each; build()
        // ends the setter chain and start(false) then launches the service.
        DownloadServiceController.getInstance().getConfig().setDownloadRetryCount(3).setUnzipRetryCount(3).setDownloadThreadCount(availableProcessors).setUnzipThreadCount(availableProcessors).setExpireTime(86400000L).setCheckNet(checkNet).setCheckSpace(checkSpace).setAutoStop(autoStop).setNeedUnzip(needUnzip).build().start(false);

        LOG.d("ERLog_down_slice ", "预加载，服务启动...");
        // Only this start method runs the NetConnectErrorMgr check for courseware download.
        NetConnectErrorMgr.checkConnect("netcheck.example", 2, null, "下载课件网络检测");
    }

    /**
     * In-class start: the same retry counts and expiry as preload, but half the threads, and it
     * sets priorityMode.
     */
    private void startClassDownloadService(boolean checkNet, boolean checkSpace, boolean autoStop, boolean needUnzip) {
        if (PatchProxy.proxy(new Object[]{new Byte(checkNet ? (byte) 1 : (byte) 0), new Byte(checkSpace ? (byte) 1 : (byte) 0), new Byte(autoStop ? (byte) 1 : (byte) 0), new Byte(needUnzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49352, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        serviceRunning = true;
        priorityMode = true;
        CacheThreadPoolExecutorFactory.setEnabled("live_core_cpu_thread", false);
        // Integer division halves the count: 8 processors give 4 download and 4 unzip threads, and
        // 5 give 2.
        int availableProcessors = Runtime.getRuntime().availableProcessors() / 2;
        DownloadServiceController.getInstance().getConfig().setDownloadRetryCount(3).setUnzipRetryCount(3).setDownloadThreadCount(availableProcessors).setUnzipThreadCount(availableProcessors).setExpireTime(86400000L).setCheckNet(checkNet).setCheckSpace(checkSpace).setAutoStop(autoStop).setNeedUnzip(needUnzip).build().start(false);

        LOG.d("ERLog_down_slice ", "教室内分包下载，服务启动...");
    }

    /**
     * Tid start: a lighter config with one retry per step and a fixed two download and two unzip
     * threads. It leaves the live_core_cpu_thread pool alone.
     */
    private void startServiceByTid(boolean checkNet, boolean checkSpace, boolean autoStop, boolean needUnzip) {
        if (PatchProxy.proxy(new Object[]{new Byte(checkNet ? (byte) 1 : (byte) 0), new Byte(checkSpace ? (byte) 1 : (byte) 0), new Byte(autoStop ? (byte) 1 : (byte) 0), new Byte(needUnzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49353, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        serviceRunning = true;
        priorityMode = true;
        DownloadServiceController.getInstance().getConfig().setDownloadRetryCount(1).setUnzipRetryCount(1).setDownloadThreadCount(2).setUnzipThreadCount(2).setExpireTime(86400000L).setCheckNet(checkNet).setCheckSpace(checkSpace).setAutoStop(autoStop).setNeedUnzip(needUnzip).build().start(false);

        LOG.d("ERLog_down_slice ", "教室内分包下载，服务启动...startServiceByTid");
    }

    /**
     * Returns an empty list when nothing has been started or after release.
     */
    public List<TaskInfo> getDownloadList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49354, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Callers get a copy, so the clear() in release does not empty a list that was already
        // returned.
        List<TaskInfo> list = new ArrayList<>();
        if (downloadList != null) {
            list.addAll(downloadList);
        }
        return list;
    }

    /**
     * Passes the listener straight to the controller singleton, so it is shared by every mode this
     * class starts.
     */
    @Override
    public void setDownloadListener(DownloadListener2 downloadListener2) {
        if (PatchProxy.proxy(new Object[]{downloadListener2}, this, changeQuickRedirect, false, 49355, new Class[]{DownloadListener2.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadServiceController.getInstance().setDownloadListener(downloadListener2);
    }

    /**
     * Installs a new callback object on the controller; within this class only
     * startPriorityDownload's restart path calls it.
     */
    public void registerDownloadCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49356, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The callback reads priorityFileName, webView and sliceStartTime from the outer instance
        // when each event arrives, so a later startPriorityDownload changes which file it treats
        // as the priority one.
        DownloadServiceController.getInstance().setCallback(new DownLoadCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUnzipFailed(TaskInfo taskInfo, Exception exc) {
                if (PatchProxy.proxy(new Object[]{taskInfo, exc}, this, changeQuickRedirect, false, 49378, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported || taskInfo == null) {
                    return;
                }
                // Only the file named in startPriorityDownload is reported to the page; every
                // other file is only logged.
                if (TextUtils.equals(priorityFileName, taskInfo.getFileName())) {
                    // Failure status 10 is sent once the unzip retry count passes 3, e.g. at a
                    // count of 4; counts up to 3 are only logged.
                    if (taskInfo.getUnzipErrorRetries() > 3) {
                        LOG.e("ERLog_down_slice ", "优先下载的文件, 解压失败, 超过3次 file [ " + priorityFileName + " ]");
                        if (webView != null) {
                            notifyJsCallback(10);
                            return;
                        }
                        return;
                    }
                    LOG.e("ERLog_down_slice ", "优先下载的文件, 解压失败 " + taskInfo.getUnzipErrorRetries() + "次 file [ " + priorityFileName + " ]");
                    return;
                }
                LOG.e("ERLog_down_slice ", "文件解压失败 file [ " + taskInfo.getFileName() + " ]");
            }

            // An unzip success of the priority file sends status 1, the same status a download
            // success sends.
            @Override
            public void onUnzipSuccess(TaskInfo taskInfo) {
                if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 49377, new Class[]{TaskInfo.class}, Void.TYPE).isSupported || taskInfo == null) {
                    return;
                }
                if (TextUtils.equals(priorityFileName, taskInfo.getFileName())) {
                    LOG.d("ERLog_down_slice ", "优先下载的文件, 下载完成 file [ " + priorityFileName + " ]");
                    if (webView != null) {
                        notifyJsCallback(1);
                        return;
                    }
                    return;
                }
                LOG.d("ERLog_down_slice ", "文件下载完成 file [ " + taskInfo.getFileName() + " ]");
            }

            @Override
            public void onDownloadSuccess(TaskInfo taskInfo) {
                if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 49375, new Class[]{TaskInfo.class}, Void.TYPE).isSupported || taskInfo == null) {
                    return;
                }
                // Sends status 1 for the priority file on download success; onUnzipSuccess sends
                // the same status.
                if (TextUtils.equals(priorityFileName, taskInfo.getFileName())) {
                    LOG.d("ERLog_down_slice ", "优先下载的文件, 下载完成 file [ " + priorityFileName + " ]");
                    if (webView != null) {
                        notifyJsCallback(1);
                    }
                } else {
                    LOG.d("ERLog_down_slice ", "文件下载完成 file [ " + taskInfo.getFileName() + " ]");
                }
            }

            @Override
            public void onDownloadFailed(TaskInfo taskInfo, Exception exc) {
                if (PatchProxy.proxy(new Object[]{taskInfo, exc}, this, changeQuickRedirect, false, 49376, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported || taskInfo == null) {
                    return;
                }
                if (TextUtils.equals(priorityFileName, taskInfo.getFileName())) {
                    // Same rule as for unzip: failure status 10 goes out only when the download
                    // retry count exceeds 3.
                    if (taskInfo.getDownErrorRetries() > 3) {
                        LOG.e("ERLog_down_slice ", "优先下载的文件, 下载失败, 超过3次 file [ " + priorityFileName + " ]");
                        if (webView != null) {
                            notifyJsCallback(10);
                            return;
                        }
                        return;
                    }
                    LOG.e("ERLog_down_slice ", "优先下载的文件, 下载失败 " + taskInfo.getDownErrorRetries() + "次 file [ " + priorityFileName + " ]");
                    return;
                }
                LOG.e("ERLog_down_slice ", "文件下载失败 file [ " + taskInfo.getFileName() + " ]");
            }

            @Override
            public void onAllComplete(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 49374, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Logs how long the remaining slices took, measured from the time set by
                // stopPreload or the priority restart. Resetting to -1 keeps a later completion
                // without a new start from logging.
                if (sliceStartTime > 0) {
                    LOG.d("ERLog_down_slice ", "下载剩余切片时间, time  [ " + (System.currentTimeMillis() - sliceStartTime) + " ]");
                }
                sliceStartTime = -1L;
            }
        });
    }

    /**
     * Name of the file the page asked for first; the callback compares each finished task against
     * it.
     */
    private String priorityFileName;
    /**
     * Page that receives the JSZipDownloaded result; it is null after release, and the callback
     * then skips the notice.
     */
    private CacheHybridWebView webView;

    /**
     * Builds {"filename": priorityFileName, "status": status} and calls the page's JSZipDownloaded
     * action through PptJsBridge. For example, status 1 for a.zip sends
     * {"filename":"a.zip","status":1}. A JSONException only prints its stack trace.
     */
    private void notifyJsCallback(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 49357, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("filename", priorityFileName);
            jSONObject.put("status", status);
            PptJsBridge.callJsByName(webView, PptJsAction.JSZipDownloaded, jSONObject.toString());
            LOG.d("ERLog_down_slice ", "jsCallback [ " + jSONObject + " ]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Full preload: replaces any running work with the list built from every DownloadInfo and
     * starts in preload mode with network and space checks and auto stop on. The first task is
     * delayed by delayMs.
     */
    @Override
    public void preloadWithFlag(long courseId, long lessonId, List<DownloadInfo> list, boolean needUnzip, long delayMs, boolean isTotalDown) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), list, new Byte(needUnzip ? (byte) 1 : (byte) 0), new Long(delayMs), new Byte(isTotalDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49358, new Class[]{Long.TYPE, Long.TYPE, List.class, Boolean.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Cancels whatever the controller was running before the new list replaces downloadList.
        DownloadServiceController.getInstance().cancelAll();
        downloadList = ResourcePreloader.buildDownloadList(lessonId, courseId, list, needUnzip, isTotalDown);
        LOG.d("ERLog_down_slice ", "loadTotalDownData 开始下载 downLoadList.size=" + list.size());
        startPreloadService(true, true, true, needUnzip);
        DownloadServiceController.getInstance().setStartDelay(delayMs);
        DownloadServiceController.getInstance().startTasks(downloadList);
        // Passes the whole list to PreloadManager.updateTaskStatus.
        PreloadManager.getInstance().updateTaskStatus(downloadList);
    }

    /**
     * Tid download: builds the full list but starts only the first task whose tid matches, using
     * the lighter tid config with network and space checks off. If no task matches, an empty list
     * is started.
     */
    @Override
    public void preloadWithRange(long courseId, long lessonId, List<DownloadInfo> list, boolean needUnzip, long startDelay, long tid) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), list, new Byte(needUnzip ? (byte) 1 : (byte) 0), new Long(startDelay), new Long(tid)}, this, changeQuickRedirect, false, 49359, new Class[]{Long.TYPE, Long.TYPE, List.class, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadServiceController.getInstance().cancelAll();
        downloadList = ResourcePreloader.buildDownloadListByTid(courseId, lessonId, list, needUnzip, 0L);
        // downloadList keeps every built task, so findTaskByFileName can still locate any file of
        // the lesson.
        taskListForTid = findTaskListForTid(tid);
        LOG.d("ERLog_down_slice ", "loadDownSplitDataByTid 开始下载 taskInfoListForTid.size=" + taskListForTid.size());
        startServiceByTid(false, false, true, needUnzip);
        DownloadServiceController.getInstance().startTasks(taskListForTid);
    }

    /**
     * In-class download: starts every built task in the half-thread mode with network and space
     * checks off and auto stop on. Unlike the preload modes it neither sets a delay nor reports to
     * PreloadManager.
     */
    @Override
    public void preload(long courseId, long lessonId, List<DownloadInfo> list, boolean needUnzip) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), list, new Byte(needUnzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49360, new Class[]{Long.TYPE, Long.TYPE, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadServiceController.getInstance().cancelAll();
        // Uses the same builder call, with 0 as the last argument, that preloadWithRange uses.
        downloadList = ResourcePreloader.buildDownloadListByTid(courseId, lessonId, list, needUnzip, 0L);
        LOG.d("ERLog_down_slice ", "loadDownSplitData 开始下载 taskInfoList.size=" + downloadList.size());
        startClassDownloadService(false, false, true, needUnzip);
        DownloadServiceController.getInstance().startTasks(downloadList);
    }

    // Returns the first task of the given tid, switched back to the normal state
    private List<TaskInfo> findTaskListForTid(long tid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(tid)}, this, changeQuickRedirect, false, 49361, new Class[]{Long.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<TaskInfo> list = new ArrayList<>();
        int i = 0;
        // Linear scan that stops at the first match, so a tid shared by several tasks still yields
        // one task; the result is empty when none matches.
        while (true) {
            if (i >= downloadList.size()) {
                break;
            } else if (downloadList.get(i).getTid() == tid) {
                TaskInfo taskInfo = downloadList.get(i);
                if (taskInfo != null) {
                    taskInfo.setStatus(DownloadState.NORMAL);
                }
                list.add(taskInfo);
                break;
            } else {
                i++;
            }
        }
        return list;
    }

    /**
     * Start time in ms of the remaining-slice download, or -1 when nothing is being timed; it is
     * static but shared only through the singleton.
     */
    private static long sliceStartTime = -1;

    /**
     * Sliced preload: the builder merges list and extraList, then tasks are split by file type.
     * Every non-type-2 task and the first type-2 package start now, and each later type-2 task
     * goes to sliceList.
     */
    @Override
    public void preloadWithSets(long courseId, long lessonId, List<DownloadInfo> list, List<DownloadInfo> extraList, boolean needUnzip, long delayMs) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), list, extraList, new Byte(needUnzip ? (byte) 1 : (byte) 0), new Long(delayMs)}, this, changeQuickRedirect, false, 49362, new Class[]{Long.TYPE, Long.TYPE, List.class, List.class, Boolean.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadServiceController.getInstance().cancelAll();
        downloadList = new ArrayList();
        sliceList = new ArrayList();
        List<TaskInfo> arrayList = new ArrayList<>();
        downloadList = ResourcePreloader.buildDownloadListWithExtras(courseId, lessonId, list, extraList, needUnzip);
        int i = 0;
        // Only the first courseware package is downloaded now, the remaining slices wait for stopPreload
        for (TaskInfo taskInfo : downloadList) {
            // Example: file types [1,2,2,3,2] start tasks 1, the first 2 and 3 now, and put the
            // second and third type-2 tasks in sliceList.
            if (taskInfo.getFileType() == 2) {
                if (i == 0) {
                    arrayList.add(taskInfo);
                    LOG.d("ERLog_down_slice ", "loadSliceDownData 添加第0个课件包 name [ " + taskInfo.getFileName() + " ]");
                    i++;
                } else {
                    sliceList.add(taskInfo);
                }
            } else {
                LOG.d("ERLog_down_slice ", "loadSliceDownData 添加非课件包 name [ " + taskInfo.getFileName() + " ]");
                arrayList.add(taskInfo);
            }
        }
        LOG.d("ERLog_down_slice ", "loadSliceDownData 开始下载");
        // autoStop is false so the service stays up after this first batch finishes and can take
        // the remaining slices in stopPreload.
        startPreloadService(true, true, false, needUnzip);
        DownloadServiceController.getInstance().setStartDelay(delayMs);
        DownloadServiceController.getInstance().startTasks(arrayList);
        // PreloadManager gets the whole list, slices included, although only part of it has
        // started.
        PreloadManager.getInstance().updateTaskStatus(downloadList);
    }

    /**
     * Second phase of the sliced mode. If slices are held, it records sliceStartTime, sets network
     * and space checks off and auto stop on in the controller's config, and starts them; with none
     * held it stops everything through release.
     */
    @Override
    public void stopPreload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49363, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LOG.e("ERLog_down_slice ", "loadSliceLastData 下载剩余切片");
        // sliceList is null when the sliced mode never ran or after release, and that case also
        // ends in release.
        List<TaskInfo> list = sliceList;
        if (list != null && !list.isEmpty()) {
            sliceStartTime = System.currentTimeMillis();
            DownloadServiceController.getInstance().getConfig().setCheckNet(false);
            DownloadServiceController.getInstance().getConfig().setCheckSpace(false);
            DownloadServiceController.getInstance().getConfig().setAutoStop(true);
            DownloadServiceController.getInstance().startTasks(sliceList);
            return;
        }
        LOG.d("ERLog_down_slice ", "切片包 list为空, 关闭服务");
        release();
    }

    /**
     * True only when the task is in downloadList, has a non-empty path and a file exists there;
     * after release every name reads as false.
     */
    public boolean isFileDownloaded(String fileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 49364, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        LOG.d("ERLog_down_slice ", "开始查找 fileName [ " + fileName + " ]");
        TaskInfo taskInfo = findTaskByFileName(fileName);
        if (taskInfo == null || TextUtils.isEmpty(taskInfo.getFilePath())) {
            return false;
        }
        return new File(taskInfo.getFilePath()).exists();
    }

    /**
     * Returns the first task with an exactly equal name, or null when nothing matches or no list
     * exists.
     */
    private TaskInfo findTaskByFileName(String fileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 49365, new Class[]{String.class}, TaskInfo.class);
        if (proxy.isSupported) {
            return (TaskInfo) proxy.result;
        }
        List<TaskInfo> list = downloadList;
        if (list != null && !list.isEmpty()) {
            for (TaskInfo taskInfo : downloadList) {
                if (TextUtils.equals(fileName, taskInfo.getFileName())) {
                    return taskInfo;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Moves one file to the front of the queue for the page. It needs a non-empty name and a
     * service still marked running from an earlier start; otherwise it returns without notifying
     * the page.
     */
    public void startPriorityDownload(String fileName, boolean redownload, CacheHybridWebView webView) {
        if (PatchProxy.proxy(new Object[]{fileName, new Byte(redownload ? (byte) 1 : (byte) 0), webView}, this, changeQuickRedirect, false, 49366, new Class[]{String.class, Boolean.TYPE, CacheHybridWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        LOG.d("ERLog_down_slice ", "开始优先下载 fileName [ " + fileName + " ]");
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!serviceRunning) {
            return;
        }
        // Stored before the lookup, so the callback and the failure notice below both use this
        // file and page.
        priorityFileName = fileName;
        this.webView = webView;
        TaskInfo taskInfo = findTaskByFileName(fileName);
        // When the controller is no longer running, the service restarts in preload mode with no
        // checks and no unzip. The whole downloadList is handed over again, and the callback and
        // slice timer are set afresh.
        if (!DownloadServiceController.getInstance().isRunning()) {
            LOG.e("ERLog_down_slice ", "任务已关闭，重新启动， fileName [ " + fileName + " ]");
            startPreloadService(false, false, true, false);
            DownloadServiceController.getInstance().startTasks(downloadList);
            registerDownloadCallback();
            sliceStartTime = System.currentTimeMillis();
        }
        if (taskInfo != null) {
            if (redownload) {
                // With redownload set, DownloadFileUtil deletes the stored file before the
                // request.
                DownloadFileUtil.deleteFile(fileName);
            }
            LOG.d("ERLog_down_slice ", "开始优先下载 fileName [ " + fileName + " ]");
            DownloadServiceController.getInstance().downloadFirst(fileName);
            return;
        }
        LOG.e("ERLog_down_slice ", "任务查找失败 fileName [ " + fileName + " ]");
        // A name not in downloadList is reported to the page at once with failure status 10.
        notifyJsCallback(10);
    }

    /**
     * Returns true only when SplitRoomDownCache has a plan whose tidTypeMap holds this tid and the
     * integrity check for that tid's type fails. Example: a plan maps tid 7 to type 2 and
     * checkIntegrity(course, lesson, 2, 7) returns false, so the result is true.
     */
    @Override
    public boolean canPreload(long courseId, long lessonId, long tid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Long(tid)}, this, changeQuickRedirect, false, 49367, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // No plan for the course and lesson is logged as already downloaded and answers false.
        DownloadPlan valueForce = SplitRoomDownCache.getInstance().getValueForce(courseId, lessonId);
        if (valueForce == null) {
            ImLogger.log("DownInClass", "tid:" + tid + ",资源已经下载完成");
            return false;
        } else if (valueForce.tidTypeMap == null || !valueForce.tidTypeMap.containsKey(Long.valueOf(tid))) {
            ImLogger.log("DownInClass", "tid:" + tid + ",资源已经下载完成");
            return false;
        } else {
            boolean verified = ClassResourceVerifier.checkIntegrity(courseId, lessonId, valueForce.tidTypeMap.get(Long.valueOf(tid)).intValue(), tid);
            ImLogger.log("DownInClass", "tid:" + tid + ",校验资源完整性:" + verified);
            return !verified;
        }
    }

    /**
     * Stops the service and drops all state; it does nothing unless serviceRunning is set, so a
     * second call has no effect.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49368, new Class[0], Void.TYPE).isSupported || !serviceRunning) {
            return;
        }
        LOG.d("ERLog_down_slice ", "stopService 关闭服务");
        sliceStartTime = -1;
        serviceRunning = false;
        priorityMode = false;
        priorityFileName = null;
        webView = null;
        // Cancels controller tasks first, then clears and nulls every list the callback and
        // lookups read.
        DownloadServiceController.getInstance().cancelAll();
        if (downloadList != null) {
            downloadList.clear();
            downloadList = null;
        }
        if (sliceList != null) {
            sliceList.clear();
            sliceList = null;
        }
        if (taskListForTid != null) {
            taskListForTid.clear();
            taskListForTid = null;
        }
    }

    /**
     * Stops exactly as release does, except that type 1 leaves a service started in priority mode
     * running; any other type, or type 1 after a preload-mode start, stops it.
     */
    @Override
    public void setState(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 49369, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Type 1 is ignored while priorityMode is set. Only the class-download and tid starts set
        // it, and stopping the service through release or this method clears it.
        if (type == 1 && priorityMode) {
            return;
        }
        if (!serviceRunning) {
            return;
        }
        LOG.d("ERLog_down_slice ", "stopService 关闭服务");
        sliceStartTime = -1;
        serviceRunning = false;
        priorityMode = false;
        priorityFileName = null;
        webView = null;
        DownloadServiceController.getInstance().cancelAll();
        if (downloadList != null) {
            downloadList.clear();
            downloadList = null;
        }
        if (sliceList != null) {
            sliceList.clear();
            sliceList = null;
        }
        if (taskListForTid != null) {
            taskListForTid.clear();
            taskListForTid = null;
        }
    }

    /**
     * Mirrors serviceRunning: true between a start and release or setState.
     */
    @Override
    public boolean isEnabled() {
        return serviceRunning;
    }

    /**
     * Only forwards the activity to PreloadManager.startPreload; this class keeps no reference to
     * it.
     */
    @Override
    public void bindActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49370, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        PreloadManager.getInstance().startPreload(activity);
    }

    /**
     * Only forwards the state to PreloadManager.handleStop and leaves this class's fields
     * unchanged.
     */
    @Override
    public void onTaskFinished(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 49371, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PreloadManager.getInstance().handleStop(state);
    }
}
