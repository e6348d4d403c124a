/*
 * Checks whether the device has room for a lesson's download package and, when it does not, shows
 * a dialog that either offers to clear other lessons' cached resources or only lets the user leave
 * the room. checkSpaceAndClean decides which case applies through StorageChecker and then calls
 * showDialog, which builds the single tracked ResourceDownloadDialog. On the cleanup path,
 * startCleanup chains two 1.5 second delays around the background cleanFilesAsync before reporting
 * back. The caller's Callback receives 2 when space already suffices, 1 after a cleanup finishes,
 * and 3 just before the activity is finished. release drops the activity and view, which keeps
 * later delayed steps from being scheduled, and dismisses any open dialog; the static methods such
 * as cleanAfterClass need no instance at all.
 */
package com.dradenor.yike.mvp.resourcedown.preload;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.task.TaskUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.down.control.util.FileUtils;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.util.ViewModeResolver;

import java.io.File;

/**
 * 存储空间检查与清理策略类
 * 负责检查下载包所需的存储空间，并在空间不足时提供清理选项
 */
public class DiskSpaceCleaner {

    /**
     * Shared by every PatchProxy.proxy guard in the class, including those inside the anonymous
     * listeners, runnables and tasks; the static methods pass it with a null target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All cleanup progress is written through this logger at error level with the tag "checker ".
     */
    public static final Logger logger = new Logger("ERLog_down_space_strategy", true);

    private LiveBaseActivity activity;
    private ResourceDownloadDialog dialog;
    private DownloadViewManager view;
    private long lessonId;
    private long courseId;
    /**
     * Read only by logCleanEvent, which combines it with the room's mix flag to derive the
     * whether_playback value, so it must be set before any dialog is shown.
     */
    public boolean isPlayback = false;

    /**
     * 构造函数
     * @param activity 所属Activity
     * @param leaveNotice 下载视图管理器
     * @param courseId 课程ID
     * @param lessonId 课次ID
     */
    public DiskSpaceCleaner(LiveBaseActivity activity,
                            DownloadViewManager leaveNotice, long courseId, long lessonId) {
        this.activity = activity;
        this.view = leaveNotice;
        this.lessonId = lessonId;
        this.courseId = courseId;
    }

    /**
     * 释放持有的引用并关闭弹窗
     */
    public void release() {
        // When PatchProxy reports the call as supported, the method body is skipped; every method
        // except the constructor opens with this same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49379, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With activity null, callbackDelayed posts nothing, so a cleanup in progress stops before
        // its next delay and the caller never receives 1; the zeroed ids are what any later
        // logCleanEvent call would report.
        activity = null;
        view = null;
        lessonId = 0;
        courseId = 0;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 显示对话框的统一方法
     */
    private void showDialog(String title, String content,
                           String cancelText, String confirmText,
                           String availableSpace, String requiredSpace,
                           final DialogClickListener listener) {
        if (PatchProxy.proxy(new Object[]{title, content, cancelText, confirmText, availableSpace, requiredSpace, listener}, this, changeQuickRedirect, false, 49380, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, DialogClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only one dialog is tracked, so a visible one is dismissed before the field is
        // overwritten; otherwise release could no longer reach it to dismiss it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        
        dialog = new ResourceDownloadDialog();
        dialog.show(activity);
        dialog.setContent(title, content, cancelText, confirmText, availableSpace, requiredSpace);
        // The wrapper forwards each click to the caller's listener, so passing a null listener
        // simply makes both buttons do nothing here.
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49394, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onCancelClick();
                }
            }

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49395, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
        dialog.showDialog();
    }

    /**
     * 检查存储空间并进行清理
     * 处理流程：
     * 1. 检查存储空间是否足够
     * 2. 空间不足时，检查是否可通过删除其他课程的预加载文件释放空间
     * 3. 显示对应的弹窗，提供清理或退出选项
     *
     * @param packageSize     下载包大小（M）
     * @param callback 清理完成后的回调
     */
    public void checkSpaceAndClean(float packageSize, final Callback<Integer> callback) {
        if (PatchProxy.proxy(new Object[]{new Float(packageSize), callback}, this, changeQuickRedirect, false, 49381, new Class[]{Float.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The formatted sizes are computed here only for the log; the same values are computed
        // again below for the dialog.
        EnterRoomStatistics.log("下载包大小：" + packageSize + "M, 需要大小为: " + StorageChecker.formatRequiredSize(packageSize) + ", 可用空间大小：" + StorageChecker.formatAvailableSpace());

        // 存储空间充足，直接通知调用者可以继续下载
        if (StorageChecker.hasEnoughSpace(packageSize)) {
            // Code 2 means there is enough free space as it stands: no dialog is shown and nothing
            // is deleted.
            if (callback != null) {
                callback.callback(2);
            }
            return;
        }

        // 存储空间不足
        // 获取空间信息用于显示
        String availableSpace = StorageChecker.formatAvailableSpace();
        String requiredSpace = StorageChecker.formatRequiredSize(packageSize);
        
        // When true, the dialog offers to clear cached lesson resources; when false, the user's
        // only option is to leave the room.
        boolean canFreeEnoughSpace = StorageChecker.hasEnoughSpaceWithDownloads(packageSize);
        if (canFreeEnoughSpace) {
            // 情况1: 可用空间不足，但清理下载目录后可以满足
            showDialog(
                "可用空间不足",
                "小朋友，手机装不下这么多东西啦，\n 快来清理一下吧~",
                "退出直播间",
                "清理缓存",
                availableSpace,
                requiredSpace,
                new DialogClickListener() {
                    @Override
                    public void onCancelClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49396, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 退出直播间
                        if (activity != null) {
                            // The caller gets 3 before the activity finishes; after release,
                            // activity is null and neither happens, although the exit click is
                            // still logged below.
                            if (callback != null) {
                                callback.callback(3);
                            }
                            activity.finish();
                        }
                        // 统计：空间不足-退出点击
                        logCleanEvent(LiveStatEvents.insufficientSpaceExitClick, null, null);
                    }

                    @Override
                    public void onConfirmClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49397, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 统计：可用空间不足，开始清理
                        EnterRoomStatistics.log("可用空间不足，开始尝试清理");
                        // Cleanup reports 1 through the same callback once it has finished, or
                        // nothing at all if release runs first.
                        startCleanup(callback);
                    }
                }
            );
            
            // 统计：空间不足弹窗展现
            logCleanEvent(LiveStatEvents.insufficientSpaceDialogShown, requiredSpace, availableSpace);
        } else {
            // 情况2: 清理下载目录也无法满足空间要求
            showDialog(
                "手机空间不足",
                "手机空间不足，快去清理一下吧！",
                "",
                "我知道了",
                availableSpace,
                requiredSpace,
                new DialogClickListener() {
                    // Even though the cancel text is empty, both handlers end the same way: code
                    // 3, then finish, and only while activity is still set.
                    @Override
                    public void onCancelClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49398, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 退出直播间
                        if (activity != null) {
                            if (callback != null) {
                                callback.callback(3);
                            }
                            activity.finish();
                        }
                    }

                    @Override
                    public void onConfirmClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49399, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (activity != null) {
                            if (callback != null) {
                                callback.callback(3);
                            }
                            activity.finish();
                        }
                    }
                }
            );
            
            // 统计：低存储空间弹窗展现
            logCleanEvent(LiveStatEvents.lowStorageDialogShown, requiredSpace, availableSpace);
        }
    }

    /**
     * 记录清理空间相关的统计事件
     */
    private void logCleanEvent(LiveEvent eventName, String requiredSpace, String availableSpace) {
        if (PatchProxy.proxy(new Object[]{eventName, requiredSpace, availableSpace}, this, changeQuickRedirect, false, 49382, new Class[]{LiveEvent.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // StepInfo may be absent for this course and lesson, in which case the room counts as not
        // mixed.
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(courseId, lessonId);
        boolean isMixRoom = stepInfo != null && stepInfo.isMixRoom();
        // A null requiredSpace selects the short form, which always tracks
        // insufficientSpaceExitClick whatever eventName is, with only the ids and mode; otherwise
        // eventName is tracked together with the formatted required and available sizes as
        // physicalMemory and availablePhysicalMemory.
        int playback = ViewModeResolver.INSTANCE.resolveMode(isPlayback, isMixRoom);

        // 根据是否有physicalMemory参数决定统计方式
        if (requiredSpace == null) {
            // 只有基础参数的事件（insufficientSpaceExitClick）
            EventTracker2.track(
                    LiveStatEvents.insufficientSpaceExitClick,
                    new String[]{
                    "courseID", courseId + "",
                    "lessonID", lessonId + "",
                    "whether_playback", String.valueOf(playback)}
            );
        } else {
            // 包含physicalMemory参数的事件
            EventTracker2.track(
                    eventName,
                    new String[]{
                    "courseID", courseId + "",
                    "lessonID", lessonId + "",
                    "whether_playback", String.valueOf(playback),
                    "physicalMemory", requiredSpace,
                    "availablePhysicalMemory", availableSpace}
            );
        }
    }

    /**
     * 开始清理过程
     */
    private void startCleanup(final Callback<Integer> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 49383, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // 显示清理中视图
        if (view != null) {
            // The cleaning view stays up for at least the 1.5 second delay before any file is
            // touched.
            view.showCleaning();
        }
        
        // 延迟后开始清理
        callbackDelayed(new Callback() {
            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49400, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Passing true deletes every entry except those whose name contains the current
                // lessonId, so the lesson about to be entered keeps its files.
                cleanFilesAsync(new Callback<Object>() {
                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49401, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // view is null after release, in which case the success view is skipped
                        // but the delayed notification is still attempted.
                        if (view != null) {
                            view.showCleanSuccess();
                        }
                        // 延迟后通知调用者
                        callbackDelayed(new Callback() {
                            @Override
                            public void callback(Object ignored) {
                                if (PatchProxy.proxy(new Object[]{ignored}, this, changeQuickRedirect, false, 49402, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (callback != null) {
                                    // Code 1 reaches the caller at least 3 seconds after the
                                    // cleanup started, counting both delays plus the deletion
                                    // time.
                                    callback.callback(1);
                                }
                            }
                        });
                    }
                }, lessonId, true);
            }
        });
    }

    /**
     * 延迟执行回调
     */
    private void callbackDelayed(final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 49384, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // 处理activity可能为null的情况
        if (activity == null) {
            return;
        }
        
        // Runs the callback with null after 1500 ms on the activity's handler. Whether the
        // activity is set is checked only at scheduling time, so a runnable that is already posted
        // still fires after release.
        activity.postDelayedToHandler(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49403, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.callback(null);
                }
            }
        }, 1500L);
    }

    /**
     * 下课后空间不足500M时清理当前课次的文件
     *
     * @param lessonId 当前课次ID
     */
    public static void cleanAfterClass(long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 49385, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 检查剩余空间是否足够
        if (!StorageChecker.hasEnoughSpace(500.0F)) {
            // Below 500 M of free space as judged by StorageChecker.hasEnoughSpace, this lesson's
            // own entries are removed; passing false makes the helpers match the lesson id only as
            // a standalone number.
            cleanFilesAsync(new Callback<Object>() {
                @Override
                public void callback(Object result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49404, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("checker ", "下课：资源清除成功");
                }
            }, lessonId, false);
        } else {
            logger.e("checker ", "下课：空间足够,不处理");
        }
    }

    /**
     * 异步清理直播资源目录文件
     *
     * @param callback       清理完成回调
     * @param lessonId       当前课次ID
     * @param deleteOthers   true-删除其他课次的文件，false-删除当前课次的文件
     */
    public static void cleanFilesAsync(final Callback<Object> callback, final long lessonId, final boolean deleteOthers) {
        if (PatchProxy.proxy(new Object[]{callback, new Long(lessonId), new Byte(deleteOthers ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49386, new Class[]{Callback.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The directory walk runs in doInBackground and the callback is invoked from onPostExecute
        // with the task's result.
        TaskUtils.doAsync(new TaskUtils.Task<Object>() {
            @Override
            public Object doInBackground() {
                // When the proxy handles the call, its result replaces the whole walk and is
                // handed to onPostExecute.
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49405, new Class[0], Object.class);
                if (patchResult.isSupported) {
                    return patchResult.result;
                }
                // 要清理的两个资源目录
                String[] dirs = new String[]{
                    ResourcePathHelper.getPlaybackPath(),
                    ResourcePathHelper.getDefaultPath()
                };

                // Both roots are handled in one pass, playback path first; the helpers skip a root
                // that is null, empty or missing.
                for (String dir : dirs) {
                    if (deleteOthers) {
                        deleteOtherCourseFiles(dir, lessonId);
                    } else {
                        deleteCurrentCourseFiles(dir, lessonId);
                    }
                }

                // The result is always null when the walk runs, so callers must not rely on the
                // value passed to their callback.
                return null;
            }

            @Override
            public void onPostExecute(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 49406, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.callback(obj);
                }
            }
        });
    }

    /**
     * 删除其他课次的文件
     */
    private static void deleteOtherCourseFiles(String path, long lessonId) {
        if (PatchProxy.proxy(new Object[]{path, new Long(lessonId)}, null, changeQuickRedirect, true, 49387, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty already covers null, so the first test only repeats it.
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }

        logger.e("checker ", "cleanFile path [ " + path + " ] ");
        File parentDir = new File(path);
        if (!parentDir.exists()) {
            return;
        }

        // listFiles returns null when the path is not a directory or cannot be read; an empty
        // directory also ends the method here.
        File[] dirFiles = parentDir.listFiles();
        if (dirFiles == null || dirFiles.length == 0) {
            return;
        }

        for (File dir : dirFiles) {
            String name = dir.getName();
            String subPath = dir.getAbsolutePath();

            // This is a plain substring test: with lessonId 12, an entry named 3120 contains 12
            // and is kept, while one named 45_a is deleted.
            if (name.contains(lessonId + "")) {
                // 当前课次的文件保留
                logger.e("checker ", "当前课程，不清除 path [ " + subPath + " ] ");
            } else {
                logger.e("checker ", "不是当前课程，清除 path [ " + subPath + " ] ");
                // Each top-level entry, file or directory, goes to FileUtils.deleteFile; a false
                // result only skips the success log and the loop moves on.
                boolean result = FileUtils.deleteFile(dir);
                if (result) {
                    logger.e("checker ", "清除成功 path [ " + subPath + " ] ");
                }
            }
        }
    }

    /**
     * 删除当前课程文件
     */
    private static void deleteCurrentCourseFiles(String path, long lessonId) {
        if (PatchProxy.proxy(new Object[]{path, new Long(lessonId)}, null, changeQuickRedirect, true, 49388, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }

        logger.e("checker ", "cleanFile path [ " + path + " ] ");
        File parentDir = new File(path);
        if (!parentDir.exists()) {
            return;
        }

        File[] dirFiles = parentDir.listFiles();
        // An empty array needs no separate check, since the loop simply runs zero times.
        if (dirFiles == null) {
            return;
        }
        for (File dir : dirFiles) {
            String name = dir.getName();
            String subPath = dir.getAbsolutePath();

            // The id must stand alone among digits: with lessonId 12, an entry named 12_a is
            // deleted but one named 3120 is kept.
            if (name.matches(".*(?<!\\d)" + lessonId + "(?!\\d).*")) {
                // 删除当前课次的文件
                logger.e("checker ", "当前课程，清除 path [ " + subPath + " ] ");
                // Deletion is attempted per matching entry, and a failure leaves it in place
                // without affecting the other entries.
                boolean result = FileUtils.deleteFile(dir);
                if (result) {
                    logger.e("checker ", "清除成功 path [ " + subPath + " ] ");
                }
            } else {
                // 其他课次的文件保留
                logger.e("checker ", "其他课程，不清除 path [ " + subPath + " ] ");
            }
        }
    }
}
