/*
 * Coordinates preloading of live-room resources through GuardDownloader and forwards results to
 * one DownloadListener2. There are four ways to start: a full group download, a split-package
 * group download, a single task picked by content id, and a group of non-courseware items plus the
 * first courseware package, which leaves the other courseware packages in sliceList for
 * stopPreload to start later. Each start builds TaskInfo lists with ResourcePreloader and converts
 * them with DownloadInfoConverter. Anonymous GuardDownloadCallback objects map end codes and
 * callback digests back to the TaskInfo entries in the shared taskList. release stops every
 * downloader, but it shuts the DownloadManager service down and drops the lists only while running
 * is true. Every method first asks PatchProxy and, when the call is supported, returns its result
 * instead of running the body.
 */
package com.dradenor.yike.mvp.download;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.network.NetworkTipUtil;
import com.syronix.common.logger.Logger;
import com.syronix.down.DownloadListener2;
import com.syronix.down.DownloadManager;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.down.control.strategy.DownloadState;
import com.syronix.guarddownloader.DownloadStatistic;
import com.syronix.guarddownloader.GuardDownLoadInfo;
import com.syronix.guarddownloader.GuardDownLoadParamConfig;
import com.syronix.guarddownloader.GuardDownloadCallBackInfo;
import com.syronix.guarddownloader.GuardDownloadCallback;
import com.syronix.guarddownloader.GuardDownloader;
import com.syronix.guarddownloader.SingleCallBack;
import com.dradenor.json.GsonUtil;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.DownloadPlan;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.SplitRoomDownCache;
import com.dradenor.yike.mvp.resourcedown.preload2.ResourcePreloader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分包下载管理类
 */
public class SliceDownloadManager implements PreDownloadController {
    /**
     * Passed to every PatchProxy.proxy call made by this class's own methods; each anonymous
     * callback declares its own field with the same name for its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by each of the four preload entry points. findTaskByDigest and reportStatistics
     * read it, and release clears it and sets it to null.
     */
    private List<TaskInfo> taskList = null; // 分包任务列表
    /**
     * Filled only by preloadWithSets with the courseware tasks after the first. stopPreload
     * downloads them, or calls release when the list is null or empty.
     */
    private List<TaskInfo> sliceList = null; // sliceList分包列表
    /**
     * Volatile, so isEnabled sees the value most recently written by a start or by release. While
     * it is false, release only stops the downloaders.
     */
    private volatile boolean running = false; // 是否正在运行
    /**
     * Set by preloadWithRange and cleared by resetSingleDownloader. While it is true,
     * onTaskFinished(1) does not release.
     */
    private boolean singleTaskStarted = false; // 单任务是否开始下载
    /**
     * Selects which ResourcePreloader builder canPreload uses: true after preloadWithFlag, false
     * after preload. preloadWithRange and preloadWithSets leave it unchanged.
     */
    private boolean totalMode = false; // 是否是全量下载模式
    /**
     * Forwarded to buildDownloadList both in preloadWithFlag and in full-mode canPreload.
     */
    private boolean reportFlag = false; // 是否上报
    private DownloadListener2 downloadListener;// 下载回调
    public static final Logger logger = new Logger("Guard_ERLog_slice_live", true);
    GuardDownloader groupDownloader; // 负责分包和全量组任务下载
    GuardDownloader singleDownloader; // 负责分包单任务下载
    /**
     * Downloaders that startGroupDownload has replaced. They stay here until resetGroupDownloader
     * stops them and clears the list.
     */
    private final List<GuardDownloader> olderGroupDownloaders = new ArrayList<>(); // 较早启动的组任务下载器
    /**
     * Sum of the byte values from every onProgress of the single-task callback. The end callback
     * only tests whether it is above zero.
     */
    private long downloadedLength; // 分包单任务已下载的长度

    /**
     * The nested holder class is initialised on the first call, so the instance is created once,
     * lazily, under the JVM's class-initialisation lock.
     */
    public static SliceDownloadManager getInstance() {
        return SliceDownloadManager.SingletonHolder.instance;
    }

    @Override
    public boolean canPreload(long businessId, long startTime, long contentId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(businessId), new Long(startTime), new Long(contentId)}, this, changeQuickRedirect, false, 39808, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // With no plan, no tidTypeMap, or a content id missing from that map, the method falls
        // through to false.
        DownloadPlan downloadPlan = SplitRoomDownCache.getInstance().getValueForce(businessId, startTime);
        if (downloadPlan != null && downloadPlan.tidTypeMap != null && downloadPlan.tidTypeMap.containsKey(contentId)) {
            // 获取队列内容
            List<TaskInfo> buildDownloadList;
            // Rebuilds the list the way the last preload did. is4G is forced to true here, and the
            // split builder gets the same 0L argument that preload passes.
            if (totalMode) {
                buildDownloadList = ResourcePreloader.buildDownloadList(businessId, startTime,
                        downloadPlan.downloadInfoList, true, reportFlag);
            } else {
                buildDownloadList = ResourcePreloader.buildDownloadListByTid(businessId, startTime,
                        downloadPlan.downloadInfoList, true, 0L);
            }
            if (buildDownloadList != null && !buildDownloadList.isEmpty()) {
                // 找到本次的taskInfo
                TaskInfo nextTaskInfo = null;
                // There is no break, so when several tasks have progressBytes equal to contentId,
                // the last one in the list is the one checked.
                for (TaskInfo taskInfo : buildDownloadList) {
                    if (taskInfo.getProgressBytes() == contentId) {
                        nextTaskInfo = taskInfo;
                    }
                }
                if (nextTaskInfo == null) {
                    return false;
                }
                GuardDownLoadInfo downLoadInfo = DownloadInfoConverter.toDownloadInfo(nextTaskInfo);
                // The answer is exactly what GuardDownloader.checkTask2 reports for the converted
                // task.
                boolean isDownloading = GuardDownloader.checkTask2(downLoadInfo);
                return isDownloading;
            }
        }
        return false;
    }

    @Override
    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void preloadWithFlag(long businessId, long startTime, List<DownloadInfo> downLoadList,
                                boolean is4G, long contentId, boolean reportFlag) {
        if (PatchProxy.proxy(new Object[]{new Long(businessId), new Long(startTime), downLoadList, new Byte(is4G ? (byte) 1 : (byte) 0), new Long(contentId), new Byte(reportFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39809, new Class[]{Long.TYPE, Long.TYPE, List.class, Boolean.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The mode flags are stored before the list is built so that a later canPreload rebuilds
        // it in the same way.
        this.totalMode = true;
        this.reportFlag = reportFlag;
        // Stops the current and the older group downloaders. A running single-task download is
        // left alone.
        resetGroupDownloader(); // 重置组任务下载器
        running = true;
        // A network check through NetworkTipUtil.Checker runs before the task list is built.
        NetworkTipUtil.Checker.check("charge.example",
                2, null, "下载课件网络检测");
        // The full list is kept in taskList, so the callbacks' digest lookups and reportStatistics
        // see every task.
        taskList = ResourcePreloader.buildDownloadList(businessId, startTime, // 构建任务列表
                downLoadList, is4G, reportFlag);
        logger.d("dash_ERLog_down_slice ", "进教室下载 loadTotalDownData 开始下载 downLoadList.size=" + downLoadList.size());
        startGroupDownload(taskList); // 开始组任务下载
    }

    /**
     * 组任务资源下载, 包括分包和全量
     * @param downLoadList  下载资源列表
     */
    private void startGroupDownload(List<TaskInfo> downLoadList) {
        if (PatchProxy.proxy(new Object[]{downLoadList}, this, changeQuickRedirect, false, 39810, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both group starts log the task list as JSON before converting it. Priority type 3 is
        // used here and 4 in the split group download.
        PreDownloader.logger.d("dash_ERLog_down_slice ", "进教室组任务下载infos=" + GsonUtil.toJson(downLoadList));
        List<GuardDownLoadInfo> downloadInfoList = DownloadInfoConverter.toDownloadInfoList(downLoadList);  // 转换为下载器需要的数据
        GuardDownLoadParamConfig config = new GuardDownLoadParamConfig();
        config.setSourceList(downloadInfoList);
        config.setPriorityType(3);
        // Earlier group downloaders are kept in a list, so resetGroupDownloader stops them too.
        if (groupDownloader != null) {
            olderGroupDownloaders.add(groupDownloader);
        }
        // A fresh downloader is made for each call, so a new group download never reuses a stopped
        // one.
        groupDownloader = new GuardDownloader();

        groupDownloader.startGroupDownloadTask(config, new GuardDownloadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(String s, float v, long downedSize, GuardDownloadCallBackInfo guardDownloadCallBackInfo) {
                if (PatchProxy.proxy(new Object[]{s, new Float(v), new Long(downedSize), guardDownloadCallBackInfo}, this, changeQuickRedirect, false, 39834, new Class[]{String.class, Float.TYPE, Long.TYPE, GuardDownloadCallBackInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (downloadListener != null) {
                    // Progress below 0.03 is raised to 0.03 and the percentage is truncated:
                    // v=0.01 reports 3, and v=0.456 reports 45.
                    float val = v < 0.03 ? 0.03f : v;
                    downloadListener.onProgress(null, (int) (val * 100)); // 下载进度
                    // Info type 1 reports the start of unzipping. Any other type reports the
                    // downloaded byte count together with its formatSize text.
                    if (guardDownloadCallBackInfo.getInfoType() ==1){
                        downloadListener.onUnzipStart(null);
                    }else {
                        String size = formatSize(downedSize); // 下载数据大小
                        downloadListener.onDownloadedSize(downedSize, size); // 下载数据大小
                    }
                }
            }

            @Override
            public void onTaskEnd(String s, int code, GuardDownloadCallBackInfo info) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(code), info}, this, changeQuickRedirect, false, 39835, new Class[]{String.class, Integer.TYPE, GuardDownloadCallBackInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.d("dash_ERLog_down_slice ", "任务结束code=" + code + "task_id=" + s + "info=" + GsonUtil.toJson(info));
                // The digest is matched against the md5 of each entry in taskList. An empty or
                // unknown digest gives null, so the listener calls below can receive a null task.
                TaskInfo findTaskInfo = findTaskByDigest(info.getDigest());
                if(findTaskInfo != null) {
                    // The raw end code is stored in the task's downErrorRetries field.
                    findTaskInfo.setDownErrorRetries(code);
                }
                // Statistics are sent only when the summed downloadSize of the end statistics is
                // positive.
                long allDownloadSize = sumDownloadSize(info.getDownloadStatistics());
                if (allDownloadSize > 0 && downloadListener != null) {
                    downloadListener.onStatistics(findTaskInfo);
                }
                // 分包状态判断
                if (code == 42) {
                    if (downloadListener != null) {
                        // The report serialises the whole taskList together with this callback's
                        // statistics.
                        reportStatistics(info.getDownloadStatistics(), allDownloadSize); // 上报下载
                        downloadListener.onTaskComplete(findTaskInfo);
                        downloadListener.onAllComplete();
                        downloadListener.onResult(allDownloadSize > 0); // 下载结果
                    }
                } else {
                    // A non-empty failure URL replaces the task's URL, so the TaskInfo then
                    // carries the URL that failed.
                    if (findTaskInfo != null && info.getFailureUrl() != null && !info.getFailureUrl().isEmpty()) {
                        findTaskInfo.setUrl(info.getFailureUrl());
                    }
                    // Codes 600 and 101 go to onTaskError. Code 401 and every other failing code
                    // go to onTaskFailed.
                    if (code == 600) {
                        if (downloadListener != null) {
                            downloadListener.onTaskError(findTaskInfo, new Exception("No space left on device"));
                        }
                    } else if (code == 101) { // 解压失败
                        if (downloadListener != null) {
                            // The downloader's message is used unless it is empty, in which case a
                            // fixed unzip-failure text is used.
                            downloadListener.onTaskError(findTaskInfo, new Exception(info.getMessage().isEmpty() ? "解压失败" : info.getMessage()));
                        }
                    } else if (code == 401) {
                        if (downloadListener != null) { // md5值校验失败
                            downloadListener.onTaskFailed(findTaskInfo, new Exception("md5值校验失败"));
                        }
                    } else {
                        if (downloadListener != null) {
                            String errorMsg = info.getMessage().isEmpty() ? "下载失败" : info.getMessage();
                            downloadListener.onTaskFailed(findTaskInfo, new Exception(errorMsg));
                        }
                    }
                }
            }
        });
    }

    /**
     * 分包组任务下载
     * @param splitTaskList 分包任务列表
     */

    private void startSplitGroupDownload(List<TaskInfo> splitTaskList) {
        if (PatchProxy.proxy(new Object[]{splitTaskList}, this, changeQuickRedirect, false, 39811, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        PreDownloader.logger.d("dash_ERLog_down_slice ", "开始分包组任务下载infos=" + GsonUtil.toJson(splitTaskList));
        // Items are converted one by one so that each can be flagged for its own callback.
        List<GuardDownLoadInfo> downloadInfoList = DownloadInfoConverter.toDownloadInfoList(splitTaskList);
        // 区别于普通组任务, 分包需要单独回调
        for (GuardDownLoadInfo downloadInfo : downloadInfoList) {
            // With this flag set, per-item SingleCallBack events arrive through onProgress with
            // info type 2, and handleCallback routes them.
            downloadInfo.setNeedCallBack(1);
        }
        GuardDownLoadParamConfig config = new GuardDownLoadParamConfig();
        config.setSourceList(downloadInfoList);
        config.setPriorityType(4);
        // The previous downloader is not moved to olderGroupDownloaders here. preload, the only
        // caller, has just called resetGroupDownloader, which leaves the field null.
        groupDownloader = new GuardDownloader();

        groupDownloader.startGroupDownloadTask(config, new GuardDownloadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(String s, float v, long l, GuardDownloadCallBackInfo guardDownloadCallBackInfo) {
                if (PatchProxy.proxy(new Object[]{s, new Float(v), new Long(l), guardDownloadCallBackInfo}, this, changeQuickRedirect, false, 39836, new Class[]{String.class, Float.TYPE, Long.TYPE, GuardDownloadCallBackInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only info type 2 is forwarded. This callback reports no overall percentage or
                // byte size.
                if(downloadListener != null && guardDownloadCallBackInfo.getInfoType() == 2){
                    handleCallback(guardDownloadCallBackInfo.getSingleCallBack());
                }
            }

            @Override
            public void onTaskEnd(String s, int code, GuardDownloadCallBackInfo info) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(code), info}, this, changeQuickRedirect, false, 39837, new Class[]{String.class, Integer.TYPE, GuardDownloadCallBackInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.d("dash_ERLog_down_slice ", "分包组任务结束code=" + code + "task_id=" + s + "info=" + GsonUtil.toJson(info));
                TaskInfo findTaskInfo = findTaskByDigest(info.getDigest());
                if(findTaskInfo != null) {
                    findTaskInfo.setDownErrorRetries(code);
                }
                // On code 42 only onResult is sent, because per-item completion has already
                // arrived through handleCallback. Codes other than 42, 101 and 600 produce no
                // listener call.
                if (code == 42) {
                    if (downloadListener != null) {
                        long allDownloadSize = sumDownloadSize(info.getDownloadStatistics());
                        downloadListener.onResult(allDownloadSize > 0); // 下载结果
                    }
                } else if ((code == 101 || code == 600) && downloadListener != null) { // 解压失败或者磁盘空间不足
                    // For both 101 and 600 the fallback text is the unzip-failure message.
                    String errorMsg = info.getMessage().isEmpty() ? "解压失败" : info.getMessage();
                    downloadListener.onTaskError(findTaskInfo, new Exception(errorMsg));
                }
            }
        });
    }

    /**
     * Returns 0 for a null or empty list. The instanceof test skips null elements. For example,
     * sizes 100, 0 and 50 give 150.
     */
    public long sumDownloadSize(List<DownloadStatistic> downloadStatistics) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadStatistics}, this, changeQuickRedirect, false, 39812, new Class[]{List.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        long allDownloadSize = 0;
        if (downloadStatistics != null && !downloadStatistics.isEmpty()) {
            for (Object o : downloadStatistics) {
                if (o instanceof DownloadStatistic) {
                    allDownloadSize += ((DownloadStatistic) o).getDownloadSize();
                }
            }
        }
        return allDownloadSize;
    }

    /**
     * Callback type 1 sends statistics, type 2 sends completion, and type 3 sends a failure with a
     * fixed message. Other types are ignored. The only caller checks downloadListener for null
     * first.
     */
    private void handleCallback(SingleCallBack singleCallBack) {
        if (PatchProxy.proxy(new Object[]{singleCallBack}, this, changeQuickRedirect, false, 39813, new Class[]{SingleCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        TaskInfo taskInfo = findTaskByDigest(singleCallBack.getDigest());
        if(singleCallBack.getCallbackType() == 1){
            downloadListener.onStatistics(taskInfo);
        }else if(singleCallBack.getCallbackType() == 2){
            downloadListener.onTaskComplete(taskInfo);
        }else if(singleCallBack.getCallbackType() == 3){
            downloadListener.onTaskFailed(taskInfo, new Exception("guard.download.error"));
        }
    }

    /**
     * 触发上报
     */

    private void reportStatistics(List<DownloadStatistic> noLeft, long downloadTotalLength) {
        if (PatchProxy.proxy(new Object[]{noLeft, new Long(downloadTotalLength)}, this, changeQuickRedirect, false, 39814, new Class[]{List.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both lists pass through convert with TypeToken types that name their element types, and
        // the results are serialised to JSON strings.
        String tasks = GsonUtil.toJson(convert(taskList, new TypeToken<List<TaskInfo>>() {
        }.getType()));
        String statistic = GsonUtil.toJson(convert(noLeft, new TypeToken<List<DownloadStatistic>>() {
        }.getType()));
        // The listener receives three string entries, with the total length written as a decimal
        // number.
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("tasks", tasks);
        reportParams.put("statistic", statistic);
        reportParams.put("downLoadTotalLength", String.valueOf(downloadTotalLength));
        // Called only after startGroupDownload's callback has checked downloadListener for null.
        downloadListener.onReport(reportParams);
    }

    /**
     * Serialises t with Gson and parses it back as the given type. The result is cast unchecked to
     * T.
     */
    public <T> T convert(T t, Type type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{t, type}, this, changeQuickRedirect, false, 39815, new Class[]{Object.class, Type.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        return GsonUtil.fromJson(GsonUtil.toJson(t), type);
    }

    public TaskInfo findTaskByDigest(String digest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{digest}, this, changeQuickRedirect, false, 39816, new Class[]{String.class}, TaskInfo.class);
        if (proxy.isSupported) {
            return (TaskInfo) proxy.result;
        }
        // A null or empty digest returns null before taskList is touched.
        if (digest == null || digest.isEmpty()) {
            return null;
        }
        // Returns the first task whose md5 equals the digest, or null when none matches.
        for (TaskInfo taskInfo : taskList) {
            if (taskInfo.getMd5().equals(digest)) {
                return taskInfo;
            }
        }
        return null;
    }

    @Override
    public void preload(long businessId, long startTime, List<DownloadInfo> downLoadList, boolean is4G) {
        if (PatchProxy.proxy(new Object[]{new Long(businessId), new Long(startTime), downLoadList, new Byte(is4G ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39817, new Class[]{Long.TYPE, Long.TYPE, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing both flags makes canPreload use the split builder afterwards.
        this.totalMode = false;
        this.reportFlag = false;
        // The group downloader is reset before the list is rebuilt, so a callback from a stopped
        // group download cannot be matched against the new list.
        resetGroupDownloader();
        running = true;
        taskList = ResourcePreloader.buildDownloadListByTid(businessId, startTime, downLoadList, is4G, 0L);
        // The list size is logged before the split group download starts.
        logger.d("dash_ERLog_down_slice ", "分包loadDownSplitData 开始下载 taskInfoList.size=" + taskList.size());
        startSplitGroupDownload(taskList);
        System.out.println("分包组任务开始");
    }

    // 下载资源列表内的单个任务
    @Override
    public void preloadWithRange(long businessId, long startTime, List<DownloadInfo> downLoadList, boolean is4G, long downIndex, long contentId) {
        if (PatchProxy.proxy(new Object[]{new Long(businessId), new Long(startTime), downLoadList, new Byte(is4G ? (byte) 1 : (byte) 0), new Long(downIndex), new Long(contentId)}, this, changeQuickRedirect, false, 39818, new Class[]{Long.TYPE, Long.TYPE, List.class, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stops the previous single task and zeroes downloadedLength. Group downloads keep
        // running.
        resetSingleDownloader();
        // Replaces taskList, so digest lookups from group callbacks that are still running search
        // this new list.
        taskList = ResourcePreloader.buildDownloadListByTid(businessId, startTime, downLoadList, is4G, 0L);
        // May return null when no task matches contentId, and that null is passed to
        // startSingleDownload unchanged.
        TaskInfo nextTaskInfo = findAndMarkTask(contentId);
        logger.d("dash_ERLog_down_slice ", "分包单任务开始info=" + nextTaskInfo);
        this.running = true;
        // Set after resetSingleDownloader cleared it, so onTaskFinished(1) now leaves the manager
        // running.
        singleTaskStarted = true;
        startSingleDownload(nextTaskInfo);

        System.out.println("分包单任务开始info=");
    }

    private void startSingleDownload(TaskInfo nextTaskInfo) {
        if (PatchProxy.proxy(new Object[]{nextTaskInfo}, this, changeQuickRedirect, false, 39819, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new downloader is made for each single task and replaces any previous one in
        // singleDownloader.
        GuardDownLoadInfo singleTask = DownloadInfoConverter.toDownloadInfo(nextTaskInfo); // 组装任务信息
        singleDownloader = new GuardDownloader();
        if (downloadListener != null) {
            // Statistics are sent once before the download starts, with the task being fetched.
            downloadListener.onStatistics(nextTaskInfo);
        }
        // 开始单任务资源下载
        singleDownloader.startDownloadTask(singleTask, new GuardDownloadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(String s, float v, long l, GuardDownloadCallBackInfo guardDownloadCallBackInfo) {
                if (PatchProxy.proxy(new Object[]{s, new Float(v), new Long(l), guardDownloadCallBackInfo}, this, changeQuickRedirect, false, 39838, new Class[]{String.class, Float.TYPE, Long.TYPE, GuardDownloadCallBackInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Accumulates across progress events. Here the third argument is treated as a byte
                // amount to add, not as a running total.
                downloadedLength += l;
            }

            @Override
            public void onTaskEnd(String s, int code, GuardDownloadCallBackInfo info) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(code), info}, this, changeQuickRedirect, false, 39839, new Class[]{String.class, Integer.TYPE, GuardDownloadCallBackInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.d("dash_ERLog_down_slice ", "分包单任务结束code=" + code + "task_id=" + s + "info=" + GsonUtil.toJson(nextTaskInfo));
                // Sends statistics with a null task when any bytes were counted.
                if (downloadedLength > 0 && downloadListener != null) {
                    downloadListener.onStatistics(null);
                }
                // Code 42 sends completion and then the result, which is false when no bytes were
                // counted.
                if (code == 42) {
                    if (downloadListener != null) {
                        downloadListener.onTaskComplete(nextTaskInfo);
                        downloadListener.onResult(downloadedLength > 0);
                    }
                } else {
                    if (downloadListener != null) {
                        // Codes 101 and 600 become onTaskError with the unzip fallback text. Every
                        // other failing code becomes onTaskFailed.
                        if (code == 101 || code == 600) { // 解压失败
                            String errorMsg = info.getMessage().isEmpty() ? "解压失败" : info.getMessage();
                            downloadListener.onTaskError(nextTaskInfo, new Exception(errorMsg));
                        } else {
                            String errorMsg = info.getMessage().isEmpty() ? "下载失败" : info.getMessage();
                            downloadListener.onTaskFailed(nextTaskInfo, new Exception(errorMsg));
                        }
                    }
                }
            }
        });
    }

    private TaskInfo findAndMarkTask(long contentId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(contentId)}, this, changeQuickRedirect, false, 39820, new Class[]{Long.TYPE}, TaskInfo.class);
        if (proxy.isSupported) {
            return (TaskInfo) proxy.result;
        }
        TaskInfo nextTaskInfo = null;
        // Stops at the first task whose progressBytes equals contentId and resets its status to
        // NORMAL. Returns null when nothing matches.
        for (int i = 0; i < taskList.size(); i++) { // 遍历查询下一个任务tid
            if (taskList.get(i).getProgressBytes() == contentId) {
                nextTaskInfo = taskList.get(i);
                if (nextTaskInfo != null) {
                    nextTaskInfo.setStatus(DownloadState.NORMAL);
                }
                break;
            }
        }
        return nextTaskInfo;
    }

    @Override
    public void preloadWithSets(long businessId, long startTime, List<DownloadInfo> downLoadList, List<DownloadInfo> sliceList, boolean is4G, long cacheSliceMinIndex) {
        if (PatchProxy.proxy(new Object[]{new Long(businessId), new Long(startTime), downLoadList, sliceList, new Byte(is4G ? (byte) 1 : (byte) 0), new Long(cacheSliceMinIndex)}, this, changeQuickRedirect, false, 39821, new Class[]{Long.TYPE, Long.TYPE, List.class, List.class, Boolean.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        resetGroupDownloader();
        // taskList is reassigned again two lines later. sliceList starts empty, so courseware
        // packages from an earlier call are dropped.
        taskList = new ArrayList<>();
        this.sliceList = new ArrayList<>();
        List<TaskInfo> buildZipList = new ArrayList<>();
        // 构造taskInfo数组并分类
        taskList = ResourcePreloader.buildDownloadListWithExtras(businessId, startTime, downLoadList, sliceList, is4G);
        boolean isSliceSet = false;
        // Example: tasks A(unzipIndex 0), B(2), C(2), D(1) give buildZipList A, B, D and sliceList
        // C. Only the first unzipIndex-2 task is downloaded now.
        for (TaskInfo taskInfo : taskList) {
            if (taskInfo.getUnzipIndex() == 2) { // 该资源任务是否是课件资源
                if (isSliceSet) { // 第一个课件分包直接预下载, 其余放入切片列表
                    this.sliceList.add(taskInfo);
                } else {
                    buildZipList.add(taskInfo);
                    logger.d("dash_ERLog_down_slice ", "loadSliceDownData 添加第0个课件包 name [ " + taskInfo.getFileName() + " ]");
                    isSliceSet = true;
                }
            } else {
                logger.d("dash_ERLog_down_slice ", "loadSliceDownData 添加非课件包 name [ " + taskInfo.getFileName() + " ]");
                buildZipList.add(taskInfo);
            }
        }
        logger.d("dash_ERLog_down_slice ", "loadSliceDownData 开始下载");
        running = true;
        // running is set first, so release later stops the service even if this group download
        // fails to start.
        startGroupDownload(buildZipList);
    }

    @Override
    public void stopPreload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 进教室切片资源加载
        logger.e("dash_ERLog_down_slice ", "loadSliceLastData 下载剩余切片");
        // When slices remain, this starts another group download rather than stopping anything,
        // and the current group downloader moves into olderGroupDownloaders.
        if (sliceList == null || sliceList.isEmpty()) {
            logger.d("dash_ERLog_down_slice ", "切片包 list为空, 关闭服务");
            release();
        } else {
            // 下载剩余切片
            startGroupDownload(sliceList);
        }
    }


    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both downloaders are stopped even when running is false. Only the service shutdown and
        // the list clearing depend on running.
        resetGroupDownloader();
        resetSingleDownloader();
        if (!running) { // 未开启直接返回
            return;
        }
        logger.d("dash_ERLog_down_slice ", "stopService 关闭服务");
        running = false;
        // Shuts down the shared DownloadManager service, not just this manager's downloaders.
        DownloadManager.getInstance().stopService();
        if (taskList != null) {
            taskList.clear();
            taskList = null;
        }
        if (sliceList != null) {
            sliceList.clear();
            sliceList = null;
        }
    }

    @Override
    public void onTaskFinished(int taskType) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskType)}, this, changeQuickRedirect, false, 39826, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Type 1 is ignored while a single task is in progress. Any other type, or type 1 with no
        // single task, releases everything.
        if(taskType == 1 && singleTaskStarted) return;
        release();
    }

    @Override
    public boolean isEnabled() {
        // True from any start until release.
        return running;
    }

    private void resetGroupDownloader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39827, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.d("dash_ERLog_down_slice ", "resetGroupDownloader");
        // Stops the current downloader first, then each older one, then empties the list so that
        // no downloader is stopped twice by a later reset.
        if (groupDownloader != null) {
            groupDownloader.stopTask2();
            groupDownloader = null;
        }
        for (GuardDownloader older : olderGroupDownloaders) {
            older.stopTask2();
        }
        olderGroupDownloaders.clear();
    }

    private void resetSingleDownloader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.d("dash_ERLog_down_slice ", "resetSingleDownloader");
        // Zeroed here so that the next single task's count starts fresh and its end check reflects
        // only its own bytes.
        downloadedLength = 0;
        singleTaskStarted = false;
        if (singleDownloader != null) {
            singleDownloader.stopTask2();
            singleDownloader = null;
        }
    }

    @Override
    public void bindActivity(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 39829, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the activity to the PreDownloader singleton's startPreload. No state here
        // changes.
        PreDownloader.getInstance().startPreload(act);
    }

    @Override
    public void setState(int state){
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 39830, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the state value unchanged to the PreDownloader singleton.
        PreDownloader.getInstance().setState(state);
    }

    public String formatSize(long size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(size)}, this, changeQuickRedirect, false, 39831, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Uses binary units and the default locale. 1572864 gives "1.5M", 1536 gives "2K" because
        // %.0f rounds, and anything under 1024, such as 500, gives "0b".
        if (size >= 1024 * 1024 * 1024) // 大于1G
        {
            return String.format("%.1fG", size / (float) (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) // 大于1M
        {
            return String.format("%.1fM", size / (float) (1024 * 1024));
        } else if (size >= 1024) { // 大于1K
            return String.format("%.0fK", size / (float) 1024);
        } else {
            return "0b";
        }
    }

    /**
     * Holds the single instance. It is created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        static SliceDownloadManager instance = new SliceDownloadManager();
    }

}
