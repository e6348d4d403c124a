/*
 * Fetches upcoming lessons and then, for each lesson, its resource list from the network, and
 * turns that list into ordered TaskInfo download tasks. A caller first runs fetchPreloadLessons,
 * then runs preloadLesson for each returned FutureLessonListItem. preloadLesson converts the
 * response to a RoomDownInfoList, checks free storage, and passes the result through
 * prepareDownload to buildDownloadList, delivering a PreloadBundle or null to the callback. The
 * static builders share applyResourceFlags and the rule that tasks with priority 2 go to the front
 * of the list. buildDownloadList also collects container path models and passes them as JSON to
 * NaContainerManager when native container mode is on.
 */
package com.dradenor.yike.mvp.resourcedown.preload2;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.PreDownloadSurceList;
import com.baidu.homework.common.net.model.v1.PreloadLessonlist;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.down.control.strategy.TaskInfo;
import com.brivolix.containermanager.NaContainerManager;
import com.dradenor.yike.mvp.container.model.ProgramPathModel;
import com.dradenor.yike.mvp.container.ContainerModeHelper;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;
import com.dradenor.yike.mvp.resourcedown.preload.StorageChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 预加载：
 * - 拉取未来课程列表
 * - 按未来课程逐门请求资源列表
 * - 空间校验
 * - 构建任务列表（含容器打包）
 */
public class ResourcePreloader {

    /**
     * Result of preloading one lesson: the ids it belongs to and the download tasks built for it.
     * The fields are public and mutable, and prepareDownload fills all of them.
     */
    public static class PreloadBundle {
        public long lessonId;
        public long courseId;
        public List<TaskInfo> resources;

        public PreloadBundle(long lessonId, long courseId, List<TaskInfo> resources) {
            this.lessonId = lessonId;
            this.courseId = courseId;
            this.resources = resources;
        }
    }

    /**
     * 拉取未来课程列表
     */
    public void fetchPreloadLessons(Activity activity, final Callback<PreloadLessonlist> callback) {
        // The inspection preference value goes into the request input. Both listeners end by
        // invoking the callback, so it receives either a non-empty lesson list or null.
        LiveRequestSender.send(activity,
                PreloadLessonlist.Input.buildInput(LivePreferenceUtils.getPreference(LiveCommonPreference.KEY_INSPECTION)),
                new NetRequest.ResponseListener<PreloadLessonlist>() {
                    @Override
                    public void onResponse(PreloadLessonlist response) {
                        handleLessonList(response);
                    }

                    private void handleLessonList(PreloadLessonlist lessonListWrapper) {
                        PreloadManager.logger.d("ERLog_down_pre_model ", "预加载 接口请求成功");
                        // A null response, a null list and an empty list are all treated alike and
                        // reported as null, so callers only need a null check before iterating.
                        if (lessonListWrapper != null && lessonListWrapper.futureLessonList != null
                                && !lessonListWrapper.futureLessonList.isEmpty()) {
                            // The callback is optional in this method; every path checks it before
                            // calling it.
                            if (callback != null) {
                                callback.callback(lessonListWrapper);
                            }
                        } else {
                            if (callback != null) callback.callback(null);
                        }
                    }
                },
                new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // Errors are logged with their stack trace and reported as null, just like
                        // an empty list, so the callback cannot tell a failure apart from having
                        // no lessons.
                        PreloadManager.logger.e("ERLog_down_pre_model ", " 预加载 接口请求失败 error [  " + Log.getStackTraceString(error) + " ]");
                        if (callback != null) callback.callback(null);
                    }
                });
    }

    /**
     * 预加载单门课程：
     * 1) 请求资源列表
     * 2) 空间检查
     * 3) 构建任务列表（含容器打包）
     */
    public void preloadLesson(Activity activity, final PreloadLessonlist.FutureLessonListItem item, final Callback<PreloadBundle> callback) {
        // Unlike fetchPreloadLessons, this method calls the callback on every path without a null
        // check, so callers must pass a non-null one. item must also be non-null, because its
        // lessonId is read to build the request.
        LiveRequestSender.send(activity,
                PreDownloadSurceList.Input.buildInput(item.lessonId),
                new NetRequest.ResponseListener<PreDownloadSurceList>() {
                    @Override
                    public void onResponse(PreDownloadSurceList response) {
                        handlePreDownloadList(response);
                    }

                    private void handlePreDownloadList(PreDownloadSurceList preDownloadSurceList) {
                        PreloadManager.logger.d("ERLog_down_pre_model ", "预加载 接口请求成功, lessonId: " + item.lessonId);
                        // The conversion runs before the space check, but its result is used only
                        // when enough space is reported.
                        RoomDownInfoList replayRoomInfoList = RoomDownInfoConverter.createPreloadData(preDownloadSurceList);
                        // The space check reads the raw response and returns true for a null or
                        // empty one. In that case the null check on the converted data below
                        // decides the outcome.
                        if (!hasEnoughSpace(preDownloadSurceList)) {
                            PreloadManager.logger.e("ERLog_down_pre_model ", "存储空间不够，不预下载");
                            callback.callback(null);
                            return;
                        }
                        if (replayRoomInfoList != null) {
                            // The ids come from the converted data rather than from item, so the
                            // bundle carries whatever course and lesson ids the conversion
                            // produced.
                            prepareDownload(replayRoomInfoList.courseId, replayRoomInfoList.lessonId, replayRoomInfoList, callback);
                        } else {
                            PreloadManager.logger.e("ERLog_down_pre_model ", "------------- new preloading 数据转换失败 -------------- ");
                            callback.callback(null);
                        }
                    }
                },
                new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // A request failure for one lesson is reported as null, the same result as
                        // too little space or a failed conversion.
                        PreloadManager.logger.e("ERLog_down_pre_model ", "lessonId: " + item.lessonId + ", 预加载 接口请求失败 error [  " + Log.getStackTraceString(error) + " ]");
                        callback.callback(null);
                    }
                });
    }

    /**
     * Sums totalResourceSize over the non-null lesson entries, logs the sum as kb, and asks
     * StorageChecker whether that amount fits, passing a reserve argument of 4. For example, sizes
     * 1200, a null entry and 800 give 2000. A missing or empty lesson list skips the check and
     * allows the download.
     */
    private boolean hasEnoughSpace(PreDownloadSurceList preDownloadSurceList) {
        if (preDownloadSurceList == null || preDownloadSurceList.lessonList == null || preDownloadSurceList.lessonList.isEmpty()) {
            return true;
        }
        int totalPredownloadSize = 0;
        for (PreDownloadSurceList.LessonListItem lessonItem : preDownloadSurceList.lessonList) {
            if (lessonItem != null) {
                totalPredownloadSize += lessonItem.totalResourceSize;
            }
        }
        PreloadManager.logger.e("hasEnoughtSpace", "当前预下载的资源大小为：" + totalPredownloadSize + "kb");
        return StorageChecker.hasSpaceWithReserve(totalPredownloadSize, 4);
    }

    /**
     * Converts the room info to DownloadInfo entries and builds the tasks with CDN-first always
     * on. resourceSplitConfig is passed as the flag that selects the slim-container branch in
     * buildDownloadList. The callback is then invoked directly, once, with the filled bundle.
     */
    private void prepareDownload(long lessonCourseId, long lessonId, RoomDownInfoList roomInfoList, Callback<PreloadBundle> callback) {
        // DownloadInfo.createPreDownData -> buildDownloadList（含容器打包）
        List<DownloadInfo> preloadDownloads = DownloadInfo.createPreDownData(roomInfoList);
        boolean useCdnFirst = true;
        List<TaskInfo> downloadItems = buildDownloadList(lessonId, lessonCourseId, preloadDownloads, useCdnFirst, roomInfoList.resourceSplitConfig);
        PreloadBundle bundle = new PreloadBundle(lessonId, lessonCourseId, new ArrayList<TaskInfo>());
        bundle.resources = downloadItems;
        bundle.courseId = lessonCourseId;
        bundle.lessonId = lessonId;
        callback.callback(bundle);
    }

    /**
     * 构建下载列表（包含容器打包 ProgramPathModel）
     */
    public static List<TaskInfo> buildDownloadList(long lessonId, long courseId, List<DownloadInfo> downloadInfos, boolean useCdnFirst, boolean isSlimContainer) {
        // Each DownloadInfo becomes one TaskInfo. The two branches differ in the first argument
        // passed to DownloadPathHelper, and only the second branch can add a ProgramPathModel. An
        // entry takes the first branch only when isSlimContainer is set and its file type is
        // downloadable; every other entry falls to the second.
        List<TaskInfo> tasks = new ArrayList<TaskInfo>();
        List<ProgramPathModel> programPathModels = new ArrayList<ProgramPathModel>();
        for (DownloadInfo info : downloadInfos) {
            if (isSlimContainer && ResourceTypes.isDownloadableType(info.fileType)) {
                String downPath = DownloadPathHelper.getDownPath(true, courseId, lessonId, info.fileType,info.fileId, info.tid, info.md5,info.getVersion());
                String toPath = DownloadPathHelper.getUnZipPath(true, courseId, lessonId, info.fileType, info.fileId,info.tid, info.md5,info.getVersion());
                TaskInfo task = new TaskInfo(info.url, info.md5, downPath, toPath);
                task.setFileType(info.fileType);
                task.setUrlList(DownloadInfo.convertCdnUrlList(info.cdnUrlList), useCdnFirst);
                task.setUnzipStatus(info.upgrade);
                task.setSizeKb(info.resourceSize);
                // Priority starts as the entry's tid. applyResourceFlags may then raise it to 2,
                // which decides the position in the list below.
                task.setPriority(info.tid);
                // Entries of fileType 1 are still added to the list; they are only marked
                // cancelled.
                if (info.fileType == 1) {
                    task.setCancelled(true);
                }
                applyResourceFlags(task);
                // Priority-2 tasks are inserted at index 0, so they come before all others, in
                // reverse order of arrival. For example, A(2), B(1), C(2) yields [C, A, B].
                if (task.getPriority() == 2) {
                    tasks.add(0, task);
                } else {
                    tasks.add(task);
                }
            } else {
                String downPath = DownloadPathHelper.getDownPath(false, courseId, lessonId, info.fileType,info.fileId, info.tid, info.md5,info.getVersion());
                String toPath = DownloadPathHelper.getUnZipPath(false, courseId, lessonId, info.fileType, info.fileId,info.tid, info.md5,info.getVersion());
                TaskInfo task = new TaskInfo(info.url, info.md5, downPath, toPath);
                task.setFileType(info.fileType);
                task.setUrlList(DownloadInfo.convertCdnUrlList(info.cdnUrlList), useCdnFirst);
                task.setUnzipStatus(info.upgrade);
                task.setSizeKb(info.resourceSize);
                task.setPriority(info.tid);
                if (info.fileType == 1) {
                    task.setCancelled(true);
                }
                applyResourceFlags(task);
                if (task.getPriority() == 2) {
                    tasks.add(0, task);
                } else {
                    tasks.add(task);
                }
                // Only entries whose file type matches these range checks get a model. The model
                // records where the archive is unpacked, plus its md5 and type, for the container
                // manager below.
                if (ResourceTypes.isRange100Or400(info.fileType) || ResourceTypes.isRange80Or352(info.fileType)) {
                    ProgramPathModel model = new ProgramPathModel();
                    model.unZipPath = toPath;
                    model.md5 = info.md5;
                    model.sourceType = info.fileType;
                    programPathModels.add(model);
                }
            }
        }

        // The model list is serialized with Gson and stored under lessonId even when it is empty,
        // which is the case when every entry took the slim branch. The toasts appear only in debug
        // mode and change no state.
        if (ContainerModeHelper.useNativeContainer()) {
            if (LiveContext.isDebugMode()) {
                ToastUtil.showToast("走底层容器");
            }
            String programPathStrFromDown = JsonUtil.getGson().toJson(programPathModels);
            NaContainerManager.getInstance().setProgramPathStrFromDown(lessonId, programPathStrFromDown);
        } else {
            if (LiveContext.isDebugMode()) {
                ToastUtil.showToast("走上层容器");
            }
        }
        return tasks;
    }

    /**
     * Builds tasks like buildDownloadList but without applyResourceFlags, cancellation or
     * container models. Priority is chosen by tid instead.
     */
    public static List<TaskInfo> buildDownloadListByTid(long lessonId, long courseId, List<DownloadInfo> fileList, boolean isCdnFirst, long tid) {
        List<TaskInfo> downlaodTaskList = new ArrayList<TaskInfo>();
        for (DownloadInfo fileConfig : fileList) {
            if (ResourceTypes.isDownloadableType(fileConfig.fileType)) {
                String downPath = DownloadPathHelper.getDownPath(true, courseId, lessonId, fileConfig.fileType,fileConfig.fileId, fileConfig.tid, fileConfig.md5, fileConfig.getVersion());
                String toPath = DownloadPathHelper.getUnZipPath(true, courseId, lessonId, fileConfig.fileType,fileConfig.fileId, fileConfig.tid, fileConfig.md5, fileConfig.getVersion());
                TaskInfo downloadTaskInfo = new TaskInfo(fileConfig.url, fileConfig.md5, downPath, toPath);
                downloadTaskInfo.setFileType(fileConfig.fileType);
                downloadTaskInfo.setUrlList(DownloadInfo.convertCdnUrlList(fileConfig.cdnUrlList), isCdnFirst);
                downloadTaskInfo.setUnzipStatus(fileConfig.upgrade);
                downloadTaskInfo.setSizeKb(fileConfig.resourceSize);
                downloadTaskInfo.setPriority(fileConfig.tid);
                // In this branch, an entry whose tid matches the requested tid gets priority 2 and
                // goes to the front. Any other entry keeps its own tid as priority and is
                // appended, even if that tid is 2.
                if (fileConfig.tid == tid) {
                    downloadTaskInfo.setPriority(2);
                    downlaodTaskList.add(0, downloadTaskInfo);
                } else {
                    downlaodTaskList.add(downloadTaskInfo);
                }
            } else {
                String downPath = DownloadPathHelper.getDownPath(false, courseId, lessonId, fileConfig.fileType,fileConfig.fileId, fileConfig.tid, fileConfig.md5, fileConfig.getVersion());
                String toPath = DownloadPathHelper.getUnZipPath(false, courseId, lessonId, fileConfig.fileType,fileConfig.fileId, fileConfig.tid, fileConfig.md5, fileConfig.getVersion());
                TaskInfo downloadTaskInfo = new TaskInfo(fileConfig.url, fileConfig.md5, downPath, toPath);
                downloadTaskInfo.setFileType(fileConfig.fileType);
                downloadTaskInfo.setUrlList(DownloadInfo.convertCdnUrlList(fileConfig.cdnUrlList), isCdnFirst);
                downloadTaskInfo.setUnzipStatus(fileConfig.upgrade);
                downloadTaskInfo.setSizeKb(fileConfig.resourceSize);
                downloadTaskInfo.setPriority(fileConfig.tid);
                // Here there is no comparison with the requested tid: an entry goes to the front
                // only when its own tid equals 2.
                if (downloadTaskInfo.getPriority() == 2) {
                    downlaodTaskList.add(0, downloadTaskInfo);
                } else {
                    downlaodTaskList.add(downloadTaskInfo);
                }
            }
        }
        return downlaodTaskList;
    }

    /**
     * Null tasks are ignored. The two checks are independent, so one file type can both raise
     * priority to 2 and mark the task started. The file type must be set before this call, and any
     * tid-based priority must be set before it too, since this call overwrites it.
     */
    private static void applyResourceFlags(TaskInfo task) {
        if (task == null) {
            return;
        }
        if (ResourceTypes.isPreloadType(task.getFileType())) {
            task.setPriority(2);
        }
        if (ResourceTypes.isRange20Or152(task.getFileType())) {
            task.setStarted(true);
        }
    }

    /**
     * 构建下载列表（含附加资源列表）
     */
    public static List<TaskInfo> buildDownloadListWithExtras(long lessonId, long courseId, List<DownloadInfo> fileList,
                                                             List<DownloadInfo> extraList, boolean isCdnFirst) {
        // Entries of fileType 2 produce no task; instead, their unpack path becomes the
        // destination for all extras. If there are several such entries the last one wins, and if
        // there are none the extras get the empty initial path.
        List<TaskInfo> downlaodTaskList = new ArrayList<TaskInfo>();
        String repaplyRootPath = "";
        for (DownloadInfo fileConfig : fileList) {
            String downPath = DownloadPathHelper.getDownPath(false, courseId, lessonId, fileConfig.fileType,fileConfig.fileId, fileConfig.tid, fileConfig.md5, fileConfig.getVersion());
            String toPath = DownloadPathHelper.getUnZipPath(false, courseId, lessonId, fileConfig.fileType,fileConfig.fileId, fileConfig.tid, fileConfig.md5, fileConfig.getVersion());
            if (fileConfig.fileType == 2) {
                repaplyRootPath = toPath;
            } else {
                TaskInfo taskInfo = new TaskInfo(fileConfig.url, fileConfig.md5, downPath, toPath);
                taskInfo.setFileType(fileConfig.fileType);
                taskInfo.setUrlList(DownloadInfo.convertCdnUrlList(fileConfig.cdnUrlList), isCdnFirst);
                taskInfo.setUnzipStatus(fileConfig.upgrade);
                taskInfo.setSizeKb(fileConfig.resourceSize);
                // As in buildDownloadList, fileType 1 tasks are kept in the list but marked
                // cancelled.
                if (fileConfig.fileType == 1) {
                    taskInfo.setCancelled(true);
                }
                applyResourceFlags(taskInfo);
                // No priority is taken from tid here and nothing is reordered, so tasks keep their
                // input order: main entries first, then extras.
                downlaodTaskList.add(taskInfo);
            }
        }

        // extraList must be non-null. Each extra downloads to its own path but unpacks into the
        // shared root, with unzip index 2 and its name set as the file name.
        for (int i = 0; i < extraList.size(); i++) {
            DownloadInfo fileConfig = extraList.get(i);
            String downPath = DownloadPathHelper.getDownPath(false, courseId, lessonId, fileConfig.fileType,fileConfig.fileId, fileConfig.tid, fileConfig.md5, fileConfig.getVersion());
            String toPath = repaplyRootPath;
            TaskInfo downloadTaskInfo = new TaskInfo(fileConfig.url, fileConfig.md5, downPath, toPath);
            downloadTaskInfo.setUrlList(DownloadInfo.convertCdnUrlList(fileConfig.cdnUrlList), isCdnFirst);
            downloadTaskInfo.setUnzipIndex(2);
            downloadTaskInfo.setUnzipStatus(fileConfig.upgrade);
            downloadTaskInfo.setFileName(fileConfig.name);
            downloadTaskInfo.setFileType(fileConfig.fileType);
            downloadTaskInfo.setSizeKb(fileConfig.resourceSize);
            applyResourceFlags(downloadTaskInfo);
            downlaodTaskList.add(downloadTaskInfo);
        }
        return downlaodTaskList;
    }
}
