/*
 * Coordinates a two-stage pre-download and reports its result to one waiting caller.
 * startPreDownload fetches the framework batch through ResourcePreloadManager and, once it
 * completes, can start the container and replay any resource list that downloadResources queued
 * while the framework was still loading. Download and container events fill the shared done maps
 * and set containerReady, then call finishPending. finishPending resolves the callback that
 * waitForDownload registered: success only when the id is ready and the container is up, failure
 * at once. For isTaskReady to pass, recordFileType must have stored the id's fileType.
 */
package com.dradenor.yike.mvp.resourcedown.callback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.baidu.homework.imsdk.common.ImLogger;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.down.control.util.FileUtil;
import com.dradenor.yike.mvp.container.callback2.ContainerCallback;
import com.dradenor.yike.mvp.container.callback2.ContainerManager;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;
import com.dradenor.yike.mvp.resourcedown.download.type.path.DownPathConfigBuilder;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PreDown 预下载管理器
 * 管理课前预下载的完成状态标志位
 */
public class PreDownManager {
    /**
     * Lazily created singleton, so every caller shares the same maps, flags and waiter.
     */
    private static PreDownManager instance;

    private PreDownManager() {
    }

    public static PreDownManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both passed the outer check from each building one.
        if (instance == null) {
            synchronized (PreDownManager.class) {
                if (instance == null) {
                    instance = new PreDownManager();
                }
            }
        }
        return instance;
    }

    // 按 fileType 记录已完成的下载
    public Map<Integer, Boolean> doneByType = new ConcurrentHashMap<>();
    // 按 id 记录已完成的下载（fileType 为 2 的任务）
    public Map<Long, Boolean> doneById = new ConcurrentHashMap<>();
    // 记录 id 对应的 fileType
    public Map<Long, Integer> typeById = new ConcurrentHashMap<>();
    // 记录 fileType 最新 md5（用于详情页检测更新）
    public Map<Integer, String> md5ByType = new ConcurrentHashMap<>();
    // 框架预下载是否已完成
    public boolean frameworkDone = false;

    // 待预下载的资源列表（框架下载期间收到的资源信息）
    private List<DownloadInfo> pendingResources;
    /**
     * The downloadProcess value stored with the queued list and passed back into downloadResources
     * once the framework completes.
     */
    private int pendingType;

    // 当前等待回调（用于跳转等待下载完成的兜底）
    private long pendingId;
    /**
     * The single waiter set by waitForDownload; finishPending clears it right after calling it, so
     * those paths report to it only once.
     */
    private DownloadListener2 callback;
    /**
     * Handler on the main looper that carries the timeout posted by waitForDownload.
     */
    private Handler timeoutHandler;
    // 容器初始化是否完成
    private boolean containerReady;

    /**
     * 开始课前预下载批次（framework + container）
     */
    public void startPreDownload(Activity activity, List<DownloadInfo> resourcesX, boolean startCallback) {
        // Once the framework is done, no new download starts; only a startCallback caller gets the
        // md5 check below.
        if (frameworkDone) {
            ImLogger.log("PreDown-cuotiben课前framework已经完成下载,避免重复下载");

            // 详情页跳转来的，收到程序包又已经下载完输完成，此时要检测程序包md5
            if (startCallback) {
                ImLogger.log("PreDown-cuotiben详情页已经下载完成时，收到程序包，校验Md5");
                for (DownloadInfo f : resourcesX) {
                    // Compares the incoming md5 with the one onFileReady stored for type 354. If
                    // no md5 was stored, m is null, equals returns false and the update dialog is
                    // shown.
                    if (f.fileType == 354) {
                        String m = md5ByType.get(354);
                        if (!f.md5.equals(m)) {
                            showUpdateDialog(activity);
                        } else {
                            ImLogger.log("PreDown-cuotiben详情页已经下载完成时，收到程序包，MD5一致，不处理");
                        }
                    }
                }
            }

            return;
        }

        ImLogger.log("PreDown-cuotiben课前framework开始下载");

        ResourcePreloadManager.getInstance().preload(102L,
                101L, resourcesX, true);
        // Each batch installs its own listener the same way; downloadResources repeats this
        // pattern with different handlers.
        ResourcePreloadManager.getInstance().setDownloadListener(new DownLoadCallback() {

            @Override
            public synchronized void onTaskStart(TaskInfo taskInfo) {
                super.onTaskStart(taskInfo);
            }

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onTaskDone(TaskInfo taskInfo) {
                super.onTaskDone(taskInfo);
            }

            @Override
            public void onComplete(final Boolean result) {
                super.onComplete(result);
                ImLogger.log("PreDown-cuotiben课前framework下载完成");
                // The flag is set before the queued list is replayed, so the replayed
                // downloadResources call passes its frameworkDone check instead of queuing again.
                frameworkDone = true;
                ResourcePreloadManager.getInstance().release();

                // 框架下载完成，触发容器初始化
                if (startCallback) {
                    ImLogger.log("PreDown-cuotibenframework下载完成，触发容器初始化");
                    // The delegate is registered before onStart so that onReady or onFailed from
                    // this start reaches finishPending.
                    registerContainerCallback();
                    ContainerManager.getInstance().onStart();
                }

                // 执行等待下载任务
                if (pendingResources != null) {
                    // Only the last list passed to downloadResources is kept, because each early
                    // call overwrites pendingResources.
                    downloadResources(pendingResources, pendingType);
                }
            }

            @Override
            public synchronized void onError(TaskInfo taskInfo, Exception e) {
                super.onError(taskInfo, e);
                if (taskInfo != null) {
                    ImLogger.log("PreDown-cuotiben课前framework下载失败，URL：" + taskInfo.getCurrentUrl() + ",error:" + e.toString());
                    // framework 失败直接判失败回调
                    finishPending(false, 4);
                }
            }

            @Override
            public void onFileReady(TaskInfo taskInfo) {
                super.onFileReady(taskInfo);
                if (taskInfo != null) {
                    // Keeps the latest md5 per file type; the type 354 entry is what the check in
                    // startPreDownload reads.
                    md5ByType.put(taskInfo.getFileType(), taskInfo.getMd5());
                }
            }

            @Override
            public void onUnzipError(TaskInfo task, Exception e) {
                super.onUnzipError(task, e);
                if (task != null) {
                    ImLogger.log("PreDown-cuotiben课前framework解压失败，URL：" + task.getCurrentUrl() + ",error:" + e.toString());
                    // framework 失败直接判失败回调
                    finishPending(false, 4);
                }
            }
        });
    }

    /**
     * 注册容器回调
     */
    private void registerContainerCallback() {
        ContainerManager.getInstance().setDelegate(new ContainerCallback() {
            @Override
            public void onReady() {
                // containerReady is set before finishPending, because the success path requires
                // it.
                containerReady = true;
                finishPending(true, 0);
            }

            @Override
            public void onFailed() {
                finishPending(false, 2);
            }
        });
    }

    /**
     * 下载资源包和题版包
     */
    public void downloadResources(List<DownloadInfo> resourcesX, int downloadProcess) {
        if (!frameworkDone) {
            ImLogger.log("PreDown-cuotiben正在下载程序包中，完成后下载资源包");
            // Calls made before the framework finishes only store the list; they do not start a
            // download.
            this.pendingResources = resourcesX;
            this.pendingType = downloadProcess;
            return;
        }

        ImLogger.log("PreDown-cuotiben错题本开始下载资源包和题版包");

        ResourcePreloadManager.getInstance().preload(102L,
                101L, resourcesX, true);
        ResourcePreloadManager.getInstance().setDownloadListener(new DownLoadCallback() {

            @Override
            public synchronized void onTaskStart(TaskInfo taskInfo) {
                super.onTaskStart(taskInfo);
            }

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onTaskDone(TaskInfo taskInfo) {
                super.onTaskDone(taskInfo);
            }

            @Override
            public void onComplete(final Boolean result) {
                super.onComplete(result);

                // The queue is cleared only on completion; errors leave it in place.
                pendingResources = null;
                pendingType = 0;

                ImLogger.log("PreDown-cuotiben课前cocos互动题目资源下载完成");
                ResourcePreloadManager.getInstance().release();
            }

            @Override
            public synchronized void onError(TaskInfo taskInfo, Exception e) {
                super.onError(taskInfo, e);
                if (taskInfo != null) {
                    ImLogger.log("PreDown-cuotiben课前cocos互动题目资源下载失败，URL：" + taskInfo.getCurrentUrl() + ",error:" + e.toString());
                    // cocos 失败触发失败回调
                    finishPending(false, 2);
                }
            }

            @Override
            public void onFileReady(TaskInfo taskInfo) {
                super.onFileReady(taskInfo);
                if (taskInfo != null) {
                    // 标记 done
                    if (taskInfo.getFileType() == 2) {
                        // Type 2 files are marked by id, using the task's getProgressBytes() value
                        // as the key.
                        doneById.put(taskInfo.getProgressBytes(), true);
                    } else if (ResourceTypes.isRange20Or152(taskInfo.getFileType())) {
                        doneByType.put(taskInfo.getFileType(), true);
                    }

                    // Runs after every ready file, even of a type that was not marked; if the
                    // waiter's id is not yet ready, the call does nothing and the waiter keeps
                    // waiting.
                    finishPending(true, 0);
                }
            }

            @Override
            public void onUnzipError(TaskInfo task, Exception e) {
                super.onUnzipError(task, e);
                if (task != null) {
                    ImLogger.log("PreDown-cuotiben课前cocos互动题目资源解压失败，URL：" + task.getCurrentUrl() + ",error:" + e.toString());
                    // cocos 失败触发失败回调
                    finishPending(false, 2);
                }
            }
        });
    }

    // 统一释放pending，避免重复回调
    public void finishPending(boolean success, int type) {
        // With no waiter, only the timeout cleanup below can run.
        if (pendingId > 0 && callback != null) {
            if (success) {
                long realId = pendingId;
                // Example: id 7 was recorded as type 20 and doneById holds 7, but doneByType lacks
                // 20, so nothing fires and the waiter and its timer stay.
                if (isTaskReady(realId) && containerReady) {
                    callback.downLoadSuccess(type);
                    pendingId = 0;
                    callback = null;
                }
            } else {
                // Failure does not check readiness; it notifies and clears the waiter at once.
                callback.downLoadFail(type);
                pendingId = 0;
                callback = null;
            }
        }
        // The timeout is cancelled only once no waiter remains registered.
        if (callback == null && timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    // 查询是否下载完成（排除容器状态）
    public boolean isDownloaded(long id) {
        // 仅判断指定id的下载是否完成
        if (isTaskReady(id)) {
            return true;
        }
        return false;
    }

    // 判断某个数据组对应的下载任务是否已经完成
    public boolean isTaskReady(long id) {
        // Example: recordFileType(5, 152), then doneByType holds 152 and doneById holds 5, so the
        // id is ready. With no typeById entry, the result is false.
        Integer type = typeById.get(id);
        boolean typeOk = type != null && doneByType.containsKey(type);
        boolean idOk = doneById.containsKey(id);
        return typeOk && idOk;
    }

    // 等待指定id下载完成的兜底等待
    // 返回 true 表示无需等待，直接跳转；false 表示 FE 已被通知等待
    public boolean waitForDownload(Context context, long id, DownloadListener2 callback) {
        // 已下载完成，直接允许跳转
        if (isTaskReady(id) && containerReady) {
            // Ready with the container up returns true without posting a timer or storing the
            // callback.
            return true;
        }

        // 启动兜底定时器，11 秒超时后触发失败回调
        if (timeoutHandler != null) {
            // An earlier timer is cancelled; the earlier callback is replaced below without being
            // notified.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // Uses the context's main looper, so the timeout runnable runs on the main thread.
        timeoutHandler = new Handler(context.getMainLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImLogger.log("PreDown-cuotiben下载超时兜底回调FE，10秒没下载完成");
                // On timeout, the waiter is failed with type 2, and finishPending then removes
                // this handler.
                finishPending(false, 2);
            }
        }, 11 * 1000L);

        // The waiter is stored only on the not-ready path, so later finishPending calls can
        // resolve it.
        pendingId = id;
        PreDownManager.this.callback = callback;
        return false; // 未完成，FE需等待
    }

    // 记录某个 id 对应的 fileType，便于判断下载是否完成
    public void recordFileType(long id, int fileType) {
        typeById.put(id, fileType);
    }

    /**
     * 根据ID删除相关文件
     *
     * @param id 要删除文件的ID
     */
    public static void deleteTaskFiles(long id) {
        // Builds the download-side path (flag true) from the same 101L and 102L ids used in
        // preload, plus the given id.
        DownPathConfigBuilder configBuilderDown = new DownPathConfigBuilder();
        configBuilderDown.appendDownOrUnzip(true);
        configBuilderDown.appendPpt().appendIdsAndName(101L, 102L, "111").appendNumber(id);
        String savePath = configBuilderDown.getPath();
        File file = new File(savePath);
        // File.delete removes only a file or an empty directory, and its result is ignored here.
        file.delete();

        // Builds the unzip-side path (flag false) for the same id.
        DownPathConfigBuilder configBuilderUnzip = new DownPathConfigBuilder();
        configBuilderUnzip.appendDownOrUnzip(false);
        configBuilderUnzip.appendPpt().appendIdsAndName(101L, 102L, "111").appendNumber(id);
        savePath = configBuilderUnzip.getPath();
        File unzipPath = new File(savePath);
        // 删除文件（包括目录）
        FileUtil.delete(unzipPath);
    }

    // 详情页检测到程序包Md5更新了，弹框让用户退出，重启程序包
    private void showUpdateDialog(final Activity activity) {
        // 创建并设置 Dialog
        ThemedDialog dialog = new ThemedDialog();
        // The dialog must be created against the activity before texts and listeners are set.
        dialog.createDialog(activity);

        // 设置标题、内容和按钮文本
        dialog.setTexts("程序包更新了，有更好的体验，\n赶快退出重进体验吧?",
                "程序包更新了", null, "我知道了");

        dialog.setListener(new DialogClickListener() {

            @Override
            public void onCloseClick() {
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
                // Confirm finishes the activity; close and cancel do nothing.
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // 设置 dismiss 监听器
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dialog 关闭回调（无需处理）
            }
        });
        // 设置为不可取消
        dialog.setCancelable(false);
        // 设置不显示关闭按钮
        dialog.setCloseVisible(false);

        // 显示 Dialog
        dialog.show();
    }

    // 重置状态，确保干净的初始状态
    public void reset() {
        // md5ByType, frameworkDone and the queued resource list are left as they are, so after a
        // reset, startPreDownload still skips the framework download.
        doneByType.clear();
        doneById.clear();
        typeById.clear();
        callback = null;
        pendingId = 0;
        containerReady = false;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }
}
