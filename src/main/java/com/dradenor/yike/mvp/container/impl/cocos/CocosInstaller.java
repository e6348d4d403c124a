/*
 * Prepares a Cocos runtime's assets directory for a lesson through a chain of background steps
 * that ends on the main thread. install() first deletes everything in the assets directory except
 * the internal, main and resources entries. It then moves the course package's question-board
 * files into that directory, and then the lesson bundle. Each step runs on a ThreadPool worker and
 * hands off through MoveCallback; a failed step is logged and the chain moves on rather than
 * stopping. scheduleNext() posts installNext() to the main looper, and finish() reports onComplete
 * there; both move steps read their ids from resourceInfo, so set it before install().
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.common.thread.ThreadPool;
import com.baidu.homework.common.thread.Worker;
import com.baidu.homework.livecommon.util.LiveLog;
import com.dradenor.yike.mvp.container.util.CocosFileMigrator;
import com.dradenor.yike.mvp.container.util.CocosFileMigrator.MoveCallback;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cpk安装器
 */
public class CocosInstaller {
    private Activity activity;

    /**
     * Bound to the main looper so installNext() and onComplete run on the UI thread; once
     * release() sets it to null, scheduleNext() does nothing.
     */
    private Handler handler;
    /**
     * Read into a local at use time by getCocosPath() and moveLbpBundle(); if it is null, the
     * lesson-bundle step schedules nothing.
     */
    private RoomDownIntent resourceInfo;

    /**
     * Integer.MAX_VALUE is at least any list size, so while it holds this value installNext() goes
     * straight to finish().
     */
    private int cpkIndex = Integer.MAX_VALUE;

    private ArrayList<CpkInfo> cpkList;
    /**
     * Set by install() and cleared by finish() and reset(); a step posted before a reset() is
     * dropped by installNext() without calling onComplete.
     */
    private boolean running = false;

    public CocosInstaller(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    public void setResourceInfo(RoomDownIntent pres) {
        this.resourceInfo = pres;
    }


    /**
     * Builds a fresh RoomDownIntent carrying only the two ids, replacing whatever
     * setResourceInfo() stored.
     */
    public void setRange(long lessonId, long courseId) {
        RoomDownIntent info = new RoomDownIntent();
        info.lessonId = lessonId;
        info.courseId = courseId;
        this.resourceInfo = info;
    }

    /**
     * Unlike finish(), this clears state without calling onComplete, so the caller is never
     * notified.
     */
    public void reset() {
        if (cpkList != null) {
            cpkList.clear();
            cpkList = null;
        }
        callback = null;
        running = false;
        cpkIndex = Integer.MAX_VALUE;
    }

    private void installNext() {
        if (!running) return;//没有在运行就返回
        // With cpkList null or cpkIndex at Integer.MAX_VALUE, this check is true and the chain
        // ends here.
        if (cpkList == null || cpkIndex >= cpkList.size()) {
            finish();
            return;
        }
        installCpk(cpkList.get(cpkIndex));
    }

    /**
     * The callback fires before running is cleared; reached through scheduleNext(), it runs on the
     * main thread.
     */
    private void finish() {
        if (callback != null) {
            callback.onComplete();
        }
        running = false;
        if (cpkList != null) {
            cpkList.clear();
            cpkList = null;
        }
    }

    public void release() {
        if (running) {
            reset();
        }
        if (cpkList != null) {
            cpkList.clear();
            cpkList = null;
        }
        this.resourceInfo = null;
        this.callback = null;
        if (handler != null) {
            // Drops any installNext() already posted, so no onComplete arrives after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // pathCache is static and shared by every instance, so after one release() it is null for
        // all of them.
        if (pathCache != null) {
            pathCache.clear();
            pathCache = null;
        }
        activity = null;
    }

    private void installCpk(final CpkInfo cpkInfo) {
        ContainerLog.logger.e("CocosInstall", "keyan-install cpk：" + cpkInfo.cpkFilePath);
        onCpkInstall(cpkInfo);
    }


    private void onCpkInstall(final CpkInfo cpkInfo) {
    }


    /**
     * Called on the worker thread from clearPreClassRes(); a null path reports onError at once on
     * that thread, and otherwise the copy runs on another worker, which calls the callback from
     * there.
     */
    private void moveBundle(final int malaType, final String destPath, final String srcParent,
                            final MoveCallback callback, final boolean isOverWrite) {
        if (destPath == null || srcParent == null) {
            ContainerLog.logger.e("CocosInstall", "moveBundleData,targetPath:" + destPath + ",sourcePath" + srcParent);
            String msg;
            if (destPath == null) {
                msg = "Runtime目录不存在";
            } else {
                msg = "课件资源为null";
            }
            callback.onError(msg);
            return;
        }

        // This check runs after the null check, so a null source for type 102 still errors; an
        // empty or missing directory counts as success, so the lesson bundle is still moved.
        if (malaType == 102 &&
                (TextUtils.isEmpty(srcParent) || !new File(srcParent).exists())) {
            //题版的cource目录不存在，直接按成功处理
            callback.onSuccess();
            ContainerLog.logger.e("CocosInstall", "keyan-cpk cource目录不存在，课件有问题或者课件中没有cocos题版:");
            return;
        }
        ContainerLog.logger.e("CocosInstall", "keyan-cpk installSuccess：需要移动bundle的目标目录:" + destPath);
        if (srcParent != null) {
            ContainerLog.logger.e("CocosInstall", "keyan-cpk moveBundleData：cource目录:" + srcParent);
            ThreadPool.execute(new Worker() {
                @Override
                public void work() {
                    ContainerLog.logger.e("CocosInstall", "start moveData on background");
                    if (CocosFileMigrator.moveSubFiles(new File(srcParent), new File(destPath), isOverWrite)) {
                        callback.onSuccess();
                    } else {
                        callback.onError("bundle移动失败或文件移动不全");
                    }
                }
            });
        }
    }

    /**
     * Runs on the worker thread that delivered onSuccess and copies the lesson path into destPath;
     * success and failure both call scheduleNext(), but a null resourceInfo or destPath schedules
     * nothing.
     */
    private void moveLbpBundle(final String destPath, final boolean isOverWrite) {
        if (destPath == null) {
            return;
        }
        final RoomDownIntent info = resourceInfo;
        if (info != null) {
            String bundlePath = ResourcePathHelper.getLessonPath(info.lessonId, info.courseId);
            if (CocosFileMigrator.moveSubFiles(new File(bundlePath), new File(destPath), isOverWrite)) {
                ContainerLog.logger.e("CocosInstall", "keyan-cpk move final ok");
                scheduleNext();
            } else {
                ContainerLog.logger.e("CocosInstall", "keyan-cpk moveLBPBundleData：move error ResourceType:");
                LiveLog.error("题版类型bundle移动失败");
                scheduleNext();
            }
        }
    }

    /**
     * Hops back to the main thread; an exception from post is printed and the step is lost.
     */
    private void scheduleNext() {
        if (handler != null) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        installNext();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Callback callback;

    /**
     * Order matters: the clear must finish before the copies, or the deletion would remove newly
     * moved files; each later step starts only from the previous step's onSuccess.
     */
    public void install(final int runtimeType, Callback callback) {
        this.callback = callback;
        running = true;

        clearPreClassRes(runtimeType, new MoveCallback() {
            @Override
            public void onSuccess() {
                ContainerLog.logger.e("CocosInstall", "keyan-NaEngine preClassPPT clear success");
                moveBundle(runtimeType, getAssetsPath(runtimeType), getCocosPath(runtimeType), new MoveCallback() {
                    @Override
                    public void onSuccess() {
                        ContainerLog.logger.e("CocosInstall", "keyan-NaEngine PPT移动成功");
                        // Both moves pass false for isOverWrite; the lesson bundle goes into the
                        // same assets directory the previous move filled.
                        moveLbpBundle(getAssetsPath(runtimeType), false);
                    }

                    @Override
                    public void onError(String msg) {
                        ContainerLog.logger.e("CocosInstall", msg);
                        LiveLog.error(msg);
                        scheduleNext();
                    }
                }, false);
            }

            @Override
            public void onError(String s) {
                ContainerLog.logger.e("CocosInstall", "keyan-NaEngine preClassPPT clear error");
                scheduleNext();
            }
        });
    }


    /**
     * Runs on a worker and keeps only the entries returned by getDefaultDirs(); the result is
     * reported through moveCallback on that worker thread.
     */
    private void clearPreClassRes(int runtimeType, MoveCallback moveCallback) {
        ThreadPool.execute(new Worker() {
            @Override
            public void work() {
                String path = getAssetsPath(runtimeType);
                if (CocosFileMigrator.deleteExcept(new File(path), getDefaultDirs())) {
                    moveCallback.onSuccess();
                } else {
                    moveCallback.onError("clear preClass ppt res error");
                }
            }
        });
    }

    private static Map<Integer, String> pathCache = new ConcurrentHashMap<>();
    // 运行时资源目录下的assets路径
    private String getAssetsPath(int runtimeType) {
        // Built by string concatenation, so the result is never null even when the container path
        // is.
        return DownloadPathHelper.getContainerResourcePath(runtimeType) + "/assets";
    }

    // 课程包中题版资源的本地路径
    private String getCocosPath(int runtimeType) {
        // Example: for type 102 with a package path P the source is P + "/cocos"; types 80, 83 and
        // 87 use P itself; any other type returns null, and moveBundle() then reports the
        // null-resource error.
        final RoomDownIntent info = resourceInfo;
        if (info != null) {
            String pptResourcesPath = DownloadPathHelper.getPPTResourcesPathFallback(info.lessonId, info.courseId);
            ContainerLog.logger.e("CocosInstall", "keyan-cpk installSuccess：课程包路径:" + pptResourcesPath);
            if (pptResourcesPath != null) {
                if (runtimeType == 102) {
                    return pptResourcesPath + "/cocos";
                }
                if (runtimeType == 80 ||
                        runtimeType == 83 ||
                        runtimeType == 87) {
                    return pptResourcesPath;
                }
            }
        }
        return null;
    }


    /**
     * Returns a new list on each call with the three entries that the clear step keeps.
     */
    private static List<String> getDefaultDirs() {
        List<String> dirs = new ArrayList<>();
        dirs.add("internal");
        dirs.add("main");
        dirs.add("resources");
        return dirs;
    }


    /**
     * cpk包信息
     */
    public static class CpkInfo {

        public int type;

        /**
         * cpk文件路径
         */
        public String cpkFilePath;

        public String cocosId;

        public String version;

        @Override
        public String toString() {
            // The type field is left out of this string.
            return "CpkInfo{" +
                    "cpkFilePath='" + cpkFilePath + '\'' +
                    ", cocosId='" + cocosId + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }


    /**
     * Cocos资源安装回调
     */
    public interface Callback {

        /**
         * Cocos题版安装完成
         */
        void onComplete();
    }
}
