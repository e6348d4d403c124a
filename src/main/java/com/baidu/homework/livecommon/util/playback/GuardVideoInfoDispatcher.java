/*
 * Holds the signed-in user's cached videos in memory and reloads them from the database whenever
 * the user changes. It moves each video from waiting through downloading to finished, paused or
 * failed. startTask and restartTask build a task of file items, and enqueue turns it into download
 * resources for the shared manager, whose callbacks on this object update sizes and states. Each
 * change is written back by save and announced through notifyListener, which moves the call to the
 * main thread. Methods the pages call to list, start, pause or remove videos run ensureLoaded
 * under the instance lock first.
 */
package com.baidu.homework.livecommon.util.playback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.bean.CheckOrderStatus;
import com.baidu.homework.bean.DownloadTask;
import com.baidu.homework.bean.VideoTask;
import com.baidu.homework.bean.VideoTaskItem;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.TeacherInfo;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.download.DownloadDbHelper;
import com.baidu.homework.download.DownloadManager;
import com.baidu.homework.download.DownloadManagerFactory;
import com.baidu.homework.download.LessonPrepareTask;
import com.baidu.homework.download.callback.DownloadListener2;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.offline.LessonTask;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.videocache.VideoCacheUtil;
import com.db.model.PlaybackScheduleModel;
import com.google.gson.Gson;
import com.syronix.common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the signed-in student's cached playback videos and runs their downloads.
 * <p>
 * A video is queued by {@link #startTask}: an offline lesson first runs its prepare step (room
 * data, video address and resource files), a plain playback video asks the server for its video
 * address. The files then go to the download queue of {@link DownloadManagerFactory} under the
 * video's resource id. Every change is stored (one row per user and video) and reported to the
 * one {@link DownloadListener} set.
 */
public class GuardVideoInfoDispatcher implements DownloadListener2 {
    private static final Logger LOGGER = new Logger("VideoCache", true);
    /**
     * Eager singleton; this one instance is also the callback the download manager gets in
     * enqueue.
     */
    private static final GuardVideoInfoDispatcher INSTANCE = new GuardVideoInfoDispatcher();

    /**
     * Videos of loadedUser by resource id. The linked order keeps the order of loading or first
     * insertion, and re-putting a restarted id keeps its place.
     */
    private final Map<String, VideoInfo> videos = new LinkedHashMap<>();
    /**
     * Tasks handed to the manager since the last load, by resource id. Progress sums read their
     * resources, and pause and removeTask check here whether the manager holds a task. It is not
     * stored, so it starts empty after each reload.
     */
    private final Map<String, DownloadTask> queued = new HashMap<>();
    private final Gson gson = new Gson();
    /**
     * The user whose rows fill the maps. It starts at Long.MIN_VALUE so the first ensureLoaded
     * call normally reads the database.
     */
    private long loadedUser = Long.MIN_VALUE;
    /**
     * Volatile because it is set from any thread and read in notifyListener on the main thread.
     */
    private volatile DownloadListener listener;
    /**
     * Last speed reported by the download queue, set to 0 on success and on error; written without
     * the lock.
     */
    private volatile long speed;

    private GuardVideoInfoDispatcher() {
    }

    public static GuardVideoInfoDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null silences the events.
     */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Bytes per second of the running downloads, as last reported. */
    public long getSpeed() {
        return speed;
    }

    private static DownloadManager manager() {
        return DownloadManagerFactory.getInstance();
    }

    private static long userId() {
        return LiveContext.getInstance().getUserId();
    }

    /**
     * On a user change both maps are emptied and videos is refilled from that user's rows. Rows
     * that give no info or no resource id are skipped.
     */
    private synchronized void ensureLoaded() {
        long uid = userId();
        if (uid == loadedUser) {
            return;
        }
        videos.clear();
        queued.clear();
        for (PlaybackScheduleModel model : DownloadDbHelper.query("userid=?", uid)) {
            VideoInfo info = VideoInfo.fromModel(model);
            if (info != null && !TextUtils.isEmpty(info.resourceId)) {
                videos.put(info.resourceId, info);
            }
        }
        loadedUser = uid;
    }

    /**
     * Stamps updateTime and writes the row for loadedUser and the resource id. Callers hold the
     * lock and have loaded, since loadedUser picks the row's user.
     */
    private void save(VideoInfo info) {
        info.updateTime = System.currentTimeMillis();
        PlaybackScheduleModel model = info.transferVideoInfoModel();
        model.userid = loadedUser;
        model.videoId = info.resourceId;
        DownloadDbHelper.save(model);
    }

    /** Stores a changed video of the list. */
    public synchronized void update(VideoInfo info) {
        ensureLoaded();
        // Only a video already in the list is stored; an unknown one is not added.
        if (info != null && videos.containsKey(info.resourceId)) {
            save(info);
        }
    }

    /** Every cached video of the signed-in student, with expired copies marked. */
    public synchronized List<VideoInfo> getVideoInfoList() {
        ensureLoaded();
        // updateCacheInfo may change each entry before the copy is made. The new list holds the
        // same VideoInfo objects, so changes to them reach the cache.
        for (VideoInfo info : videos.values()) {
            VideoCacheUtil.updateCacheInfo(info);
        }
        return new ArrayList<>(videos.values());
    }

    public synchronized VideoInfo findVideo(String resourceId) {
        ensureLoaded();
        return resourceId == null ? null : videos.get(resourceId);
    }

    /**
     * Queues the download of a lesson's video. Nothing happens while the same video is queued,
     * running or finished.
     */
    public synchronized void startTask(String resourceId, long fileSize, String videoName, long expDate, long courseId,
                                       int lessonIndex, String courseName, String courseTag, String jmpUrlForPlayback,
                                       String jmpUrlForCourseIndex, String subTitle, String courseDateTitle, int courseType,
                                       int isRhLesson, TeacherInfo teacherInfo, LessonPrepareTask prepareTask) {
        ensureLoaded();
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        VideoInfo old = videos.get(resourceId);
        // Other states, such as waiting, downloading or finished, leave the call without effect. A
        // paused, failed or never-started video is rebuilt as a new VideoInfo that replaces the
        // old entry.
        if (old != null && old.state != VideoInfo.STATE_PAUSED && old.state != VideoInfo.STATE_ERROR
                && old.state != VideoInfo.STATE_NONE) {
            return;
        }
        VideoInfo info = new VideoInfo();
        info.resourceId = resourceId;
        // A negative size is stored as 0; enqueue later replaces it with the sum of the item sizes
        // when that sum is positive.
        info.fileSize = Math.max(0, fileSize);
        info.videoName = videoName;
        info.expDate = expDate;
        info.courseId = courseId;
        info.lessonIndex = lessonIndex;
        info.courseName = courseName;
        info.courseTag = courseTag;
        info.jmpUrlForPlayback = jmpUrlForPlayback;
        info.jmpUrlForCourseIndex = jmpUrlForCourseIndex;
        info.subTitle = subTitle;
        info.courseDateTitle = courseDateTitle;
        info.courseType = courseType;
        info.isRhLesson = isRhLesson;
        if (teacherInfo != null) {
            // Copies the teacher info into a VideoTeacherInfo by a Gson JSON round trip, so fields
            // are matched by name.
            info.teacherInfo = gson.fromJson(gson.toJson(teacherInfo), VideoTeacherInfo.class);
            // The first main teacher, when present, gives the avatar stored with the video.
            if (!teacherInfo.mainTeacherList.isEmpty() && teacherInfo.mainTeacherList.get(0) != null) {
                info.teacherAvatar1 = teacherInfo.mainTeacherList.get(0).teacherAvatar;
            }
        }
        // Stored and announced as waiting before the address or prepare step runs, so the page
        // lists the video at once.
        info.state = VideoInfo.STATE_WAITING;
        videos.put(resourceId, info);
        save(info);
        notifyListener(resourceId, Event.PREPARE);
        // A prepare task marks an offline lesson; without one the server is asked for a video
        // address. Both answer later and end in enqueue or fail.
        if (prepareTask != null) {
            prepareLesson(info, prepareTask);
        } else {
            requestVideoAddress(info);
        }
    }

    private void prepareLesson(final VideoInfo info, LessonPrepareTask prepareTask) {
        prepareTask.prepare(new LessonPrepareTask.PrepareListener() {
            @Override
            public void onPrepared(LessonTask task, String preJson, String enterJson) {
                synchronized (GuardVideoInfoDispatcher.this) {
                    // The answer may come after the video was removed, restarted as a new
                    // VideoInfo under the same id, or paused. The identity check drops results
                    // meant for an old entry.
                    if (videos.get(info.resourceId) != info || info.state == VideoInfo.STATE_PAUSED) {
                        return;
                    }
                    info.preJson = preJson;
                    info.enterJson = enterJson;
                    File dir = videoDir(info.resourceId);
                    VideoTask videoTask = newTask(info);
                    // The main video is item 0, named after the last path segment of its m3u8 URL
                    // or "video"; the lesson's resource files follow with their own paths.
                    VideoTaskItem video = new VideoTaskItem(task.m3u8Url, new File(dir, fileName(task.m3u8Url, "video")).getPath(), true);
                    video.size = task.videoSize;
                    videoTask.items.add(video);
                    for (OffLineTaskInfo file : task.taskInfos) {
                        // Prefers the file's current URL and falls back to its plain URL when that
                        // is empty.
                        String url = TextUtils.isEmpty(file.getCurrentUrl()) ? file.getUrl() : file.getCurrentUrl();
                        videoTask.items.add(new VideoTaskItem(url, file.getDownPath(), false));
                    }
                    enqueue(info, videoTask);
                }
            }

            @Override
            public void onError(long lessonId, String url, Throwable error) {
                // Goes through errorInNetport, which fails the video whose resource id is the
                // lesson id.
                errorInNetport(lessonId, url, error);
            }
        });
    }

    private void requestVideoAddress(final VideoInfo info) {
        // A GET for the cache address, with the resource id sent as lessonId.
        NetRequest.request(AppContextHolder.getContext(), VideoAddress.Input.buildInput(info.resourceId),
                new NetRequest.ResponseListener<VideoAddress>() {
                    @Override
                    public void onResponse(VideoAddress address) {
                        synchronized (GuardVideoInfoDispatcher.this) {
                            // Same guard as in prepareLesson: drops answers for a replaced,
                            // removed or paused entry.
                            if (videos.get(info.resourceId) != info || info.state == VideoInfo.STATE_PAUSED) {
                                return;
                            }
                            if (address == null || TextUtils.isEmpty(address.videoUrl)) {
                                // A response without a main URL fails the video instead of
                                // queueing an empty task.
                                fail(info.resourceId, "no video address");
                                return;
                            }
                            VideoTask videoTask = newTask(info);
                            VideoTaskItem video = new VideoTaskItem(address.videoUrl,
                                    new File(videoDir(info.resourceId), fileName(address.videoUrl, "video")).getPath(), true);
                            // Non-empty backup URLs become further download URLs of the single
                            // item; enqueue passes only the item's first URL to the manager.
                            for (String url : address.backupUrls) {
                                if (!TextUtils.isEmpty(url)) {
                                    video.downloadUrls.add(url);
                                }
                            }
                            video.size = address.videoSize;
                            videoTask.items.add(video);
                            enqueue(info, videoTask);
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        LOGGER.e("requestVideoAddress", info.resourceId + ": " + error);
                        fail(info.resourceId, VideoAddress.Input.URL);
                    }
                });
    }

    private VideoTask newTask(VideoInfo info) {
        VideoTask task = new VideoTask();
        task.resourceId = info.resourceId;
        // The task carries the video's state at build time; enqueue stores it inside the task
        // JSON.
        task.state = info.state;
        return task;
    }

    private static String fileName(String url, String fallback) {
        // A URL whose path ends in /v/a.m3u8 gives "a.m3u8"; a null URL or one without a path
        // segment gives the fallback.
        String path = url == null ? "" : android.net.Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? fallback : path;
    }

    private static File videoDir(String resourceId) {
        // A video's files live under video_cache/<resourceId> in the app's files folder;
        // removeTask deletes that whole folder.
        return new File(AppContextHolder.getContext().getFilesDir(), "video_cache/" + resourceId);
    }

    /**
     * Makes one resource per item, with the video id as task id and the item index as sub-task id.
     * A file already on disk is marked status 2, with its present length as loaded size, which the
     * progress sum counts as done. Item sizes are summed: sizes 100 and 20 give a fileSize of 120,
     * and a sum of 0 leaves it unchanged. The task JSON is stored so restartTask and removeTask
     * can rebuild it. The task then goes to queued and to the manager.
     */
    private void enqueue(VideoInfo info, VideoTask videoTask) {
        long total = 0;
        List<CheckOrderStatus> resources = new ArrayList<>();
        for (int i = 0; i < videoTask.items.size(); i++) {
            VideoTaskItem item = videoTask.items.get(i);
            CheckOrderStatus resource = new CheckOrderStatus();
            resource.taskId = info.resourceId;
            resource.subTaskId = String.valueOf(i);
            resource.resourceId = info.resourceId;
            resource.url = item.downloadUrls.isEmpty() ? null : item.downloadUrls.get(0);
            resource.filePath = item.filePath;
            resource.totalSize = item.size;
            if (new File(item.filePath).isFile()) {
                resource.status = 2;
                resource.loadedSize = new File(item.filePath).length();
            }
            total += item.size;
            resources.add(resource);
        }
        if (total > 0) {
            info.fileSize = total;
        }
        info.taskJson = gson.toJson(videoTask);
        info.state = VideoInfo.STATE_WAITING;
        save(info);
        DownloadTask task = new DownloadTask(info.resourceId, resources);
        task.name = info.videoName;
        queued.put(info.resourceId, task);
        // Set on every enqueue so this object receives the queue's events before the task starts.
        manager().setCallback(this);
        manager().addTask(task);
        manager().startTask(info.resourceId, 0, null);
    }

    /** The stored download task of a video; never null (empty when nothing was prepared yet). */
    public synchronized VideoTask getVideoTaskFromTaskInfos(VideoInfo info) {
        // Bad JSON is logged and treated like no stored task.
        VideoTask task = null;
        if (info != null && !TextUtils.isEmpty(info.taskJson)) {
            try {
                task = gson.fromJson(info.taskJson, VideoTask.class);
            } catch (RuntimeException e) {
                LOGGER.e("getVideoTask", "bad task of " + info.resourceId + ": " + e.getMessage());
            }
        }
        if (task == null) {
            task = new VideoTask();
        }
        if (info != null) {
            // Id and state always come from the video, overriding whatever the JSON held.
            task.resourceId = info.resourceId;
            task.state = info.state;
        }
        return task;
    }

    /** Starts a stored task again; files already complete are kept. */
    public synchronized void restartTask(VideoTask task) {
        ensureLoaded();
        if (task == null) {
            return;
        }
        VideoInfo info = videos.get(task.resourceId);
        // A video not in the list, or a task isInvalid rejects, is dropped. Otherwise the stored
        // items are queued again without asking for addresses.
        if (info == null || task.isInvalid()) {
            return;
        }
        notifyListener(info.resourceId, Event.PREPARE);
        enqueue(info, task);
    }

    /** Pauses a running or queued download. */
    public synchronized void pause(String resourceId) {
        ensureLoaded();
        VideoInfo info = videos.get(resourceId);
        if (info == null) {
            return;
        }
        // The manager is only told to cancel a task given to it since the last load. The entry
        // stays in queued, so a later removeTask still removes it from the manager.
        if (queued.containsKey(resourceId)) {
            manager().cancelTask(resourceId);
        }
        // Only waiting or downloading videos become paused; others keep their state. A prepare or
        // address answer that arrives afterwards sees the pause and does not queue.
        if (info.state == VideoInfo.STATE_DOWNLOADING || info.state == VideoInfo.STATE_WAITING) {
            info.state = VideoInfo.STATE_PAUSED;
            save(info);
            notifyListener(resourceId, Event.STOP);
        }
    }

    /** Stops the download of a video and deletes it with its files. */
    public synchronized void removeTask(String resourceId) {
        ensureLoaded();
        if (resourceId == null) {
            return;
        }
        // Removes the manager's task only when this run queued it, then drops the entry, its row
        // and its folder.
        if (queued.remove(resourceId) != null) {
            manager().removeTask(resourceId);
        }
        VideoInfo info = videos.remove(resourceId);
        DownloadDbHelper.delete("userid=? and videoId=?", loadedUser, resourceId);
        deleteDir(videoDir(resourceId));
        if (info != null) {
            // Item paths from the stored task are deleted one by one, since prepared lesson files
            // may lie outside the video folder.
            for (VideoTaskItem item : getVideoTaskFromTaskInfos(info).items) {
                if (item != null && !TextUtils.isEmpty(item.filePath)) {
                    new File(item.filePath).delete();
                }
            }
            // DELETE is reported only when the video was in the list.
            notifyListener(resourceId, Event.DELETE);
        }
    }

    public void removeTasks(Activity activity, List<String> resourceIds) {
        if (resourceIds == null) {
            return;
        }
        // Iterates a copy, so the caller's list may change meanwhile; each removeTask takes the
        // lock on its own.
        for (String id : new ArrayList<>(resourceIds)) {
            removeTask(id);
        }
    }

    /**
     * Depth first: children go before the folder, since File.delete does not remove a non-empty
     * folder. listFiles gives null for a plain file or a missing path, which ends the recursion.
     */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    /** Keeps what the prepare step of an offline lesson learnt about its video. */
    public synchronized void updateExtraPack(LessonTask lessonTask) {
        ensureLoaded();
        if (lessonTask == null) {
            return;
        }
        // The decimal lesson id is looked up as the resource id.
        VideoInfo info = videos.get(String.valueOf(lessonTask.lessonId));
        if (info == null) {
            return;
        }
        // Only a positive size replaces the stored one, and the lesson name fills in only an empty
        // video name.
        if (lessonTask.videoSize > 0) {
            info.fileSize = lessonTask.videoSize;
        }
        if (TextUtils.isEmpty(info.videoName) && !TextUtils.isEmpty(lessonTask.lessonName)) {
            info.videoName = lessonTask.lessonName;
        }
        save(info);
    }

    /** A request for a video's download data failed: the video fails. */
    public void errorInNetport(long lessonId, String url, Throwable e) {
        LOGGER.e("errorInNetport", "lesson " + lessonId + " " + url + ": " + (e == null ? "" : e.getMessage()));
        // Takes no lock itself; fail does. An id not in the list changes nothing.
        fail(String.valueOf(lessonId), url);
    }

    private synchronized void fail(String resourceId, String reason) {
        // Whatever the current state, paused or finished included, it becomes ERROR.
        VideoInfo info = videos.get(resourceId);
        if (info == null) {
            return;
        }
        info.state = VideoInfo.STATE_ERROR;
        save(info);
        notifyListener(resourceId, Event.ERROR);
    }

    private enum Event { PREPARE, START, PROGRESS, STOP, FINISH, DELETE, ERROR }

    private void notifyListener(String resourceId, Event event) {
        // Off the main thread the call posts itself to the main looper and runs again there.
        // Events posted from one thread keep their order.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the pages' listeners reread their lists: they hear events of a caller's thread (a page's delete) on the main thread
            new Handler(Looper.getMainLooper()).post(() -> notifyListener(resourceId, event));
            return;
        }
        // The volatile field is read once, so a listener swapped during the call is not seen
        // half-way.
        DownloadListener l = listener;
        if (l == null) {
            return;
        }
        switch (event) {
            case PREPARE:
                l.onPrepare(resourceId);
                break;
            case START:
                l.onStart(resourceId);
                break;
            case PROGRESS:
                l.onProgress(resourceId);
                break;
            case STOP:
                l.onStop(resourceId);
                break;
            case FINISH:
                l.onFinish(resourceId);
                break;
            case DELETE:
                l.onDelete(resourceId);
                break;
            // ERROR is the only event left for this branch.
            default:
                l.onError(resourceId);
                break;
        }
    }

    /**
     * Saves only on a real change. It returns the entry, or null for an unknown id, so a non-null
     * result means known, not changed.
     */
    private synchronized VideoInfo setState(String taskId, int state) {
        VideoInfo info = videos.get(taskId);
        if (info != null && info.state != state) {
            info.state = state;
            save(info);
        }
        return info;
    }

    // Callbacks of the download queue (main thread).

    @Override
    public void onDownloadStart(String taskId) {
        // START is sent for every known id, even one that was already downloading.
        if (setState(taskId, VideoInfo.STATE_DOWNLOADING) != null) {
            notifyListener(taskId, Event.START);
        }
    }

    @Override
    public void onDownloadPause(String taskId) {
        // Decides under the lock but notifies after releasing it, so the listener never runs while
        // the lock is held.
        boolean changed;
        synchronized (this) {
            VideoInfo info = videos.get(taskId);
            changed = info != null && info.state != VideoInfo.STATE_PAUSED;
            if (changed) {
                setState(taskId, VideoInfo.STATE_PAUSED);
            }
        }
        if (changed) {
            notifyListener(taskId, Event.STOP);
        }
    }

    @Override
    public void onDownloadSuccess(String taskId) {
        synchronized (this) {
            // Leaving queued makes later progress for this id ignored and stops pause from
            // cancelling it.
            queued.remove(taskId);
            VideoInfo info = videos.get(taskId);
            if (info == null) {
                return;
            }
            // fileSize 120 with downloadSize 100 gives 120 for both; a larger downloaded count
            // wins instead.
            info.downloadSize = Math.max(info.fileSize, info.downloadSize);
            info.fileSize = info.downloadSize;
            info.state = VideoInfo.STATE_FINISHED;
            VideoCacheUtil.updateCacheInfo(info);
            save(info);
        }
        speed = 0;
        notifyListener(taskId, Event.FINISH);
    }

    @Override
    public void onDownloadPending(String taskId) {
    }

    @Override
    public void onSubTaskSuccess(String taskId, String subTaskId) {
        // onDownloadProgress takes its sizes from the task's resources, so the zeros passed here
        // do not reset progress.
        onDownloadProgress(taskId, subTaskId, 0, 0, speed, 0, null);
    }

    @Override
    public void onDownloadProgress(String taskId, String subTaskId, long loaded, long total, long speed, long time,
                                   CheckOrderStatus status) {
        // The parameter shadows the field; the field is written before the lock is taken.
        this.speed = speed;
        synchronized (this) {
            VideoInfo info = videos.get(taskId);
            DownloadTask task = queued.get(taskId);
            if (info == null || task == null) {
                return;
            }
            long done = 0;
            long all = 0;
            // Each resource adds its loaded bytes, and a total no smaller than those bytes. Loaded
            // 40 of 100 and 20 of 10 give downloadSize 60 and a total of 120, so a fileSize of 100
            // grows to 120.
            for (CheckOrderStatus r : task.resources) {
                done += r.loadedSize;
                all += Math.max(r.totalSize, r.loadedSize);
            }
            info.downloadSize = done;
            // fileSize only grows here, never shrinks.
            if (all > info.fileSize) {
                info.fileSize = all;
            }
        }
        notifyListener(taskId, Event.PROGRESS);
        DownloadListener l = listener;
        if (l != null) {
            // onSpeed is called directly on the callback's thread, not through notifyListener.
            l.onSpeed(speed);
        }
    }

    @Override
    public void onDownloadError(String taskId, List<CheckOrderStatus> failedList, Throwable e) {
        LOGGER.e("onDownloadError", taskId + ": " + (e == null ? "" : e.getMessage()));
        speed = 0;
        // The speed is zeroed before the video is marked as failed.
        fail(taskId, e == null ? "" : e.getMessage());
    }

    @Override
    public void onDeleteSuccess(String taskId) {
    }

    @Override
    public void onDeleteFail(String taskId, String deleteResult) {
        LOGGER.e("onDeleteFail", taskId + ": " + deleteResult);
    }

    /** Where the server serves a lesson's playback video for caching. */
    public static class VideoAddress {
        /**
         * Filled from the server's answer; by default the URL is empty and there are no backups.
         */
        public String videoUrl = "";
        public List<String> backupUrls = new ArrayList<>();
        public long videoSize;

        /**
         * The request is a GET on URL, with lessonId as its only parameter.
         */
        public static class Input extends InputBase {
            public static final String URL = "/playback/video/cacheaddress";
            public String lessonId;

            /**
             * Private, so requests come from buildInput, which sets the lesson id.
             */
            private Input() {
                __aClass = VideoAddress.class;
                __url = URL;
                __method = METHOD_GET;
            }

            public static Input buildInput(String lessonId) {
                Input input = new Input();
                input.lessonId = lessonId;
                return input;
            }

            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("lessonId", lessonId);
                return params;
            }
        }
    }
}
