/*
 * Drives one lesson's courseware download through the shared download service. start records the
 * lesson, keeps the slices aside and runs the full resources. run turns each resource into a task,
 * stops the service, replaces its list and total size and starts it again. startSliceDownload
 * later runs the kept slices the same way. One outside callback at a time is registered through
 * setCallback, and the failure guard detaches it when a task fails. finish clears everything and
 * shuts the service down.
 */
package com.syronix.airclass.resourcedown.core.download.task;

import com.syronix.airclass.resourcedown.core.common.DownloadResource;
import com.syronix.airclass.resourcedown.core.download.log.DownloadLogs;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.DownloadManager;
import com.syronix.down.control.strategy.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the courseware download of one lesson on the download service: first the full resources,
 * then, when asked, the slices. One callback at a time hears the session.
 */
public class DownloadTaskManager {

    /**
     * A single instance shared by every caller, matching the single download service it drives.
     */
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    /**
     * Holds the slices from start until startSliceDownload runs them.
     */
    private final List<DownloadResource> pendingSlices = new ArrayList<>();
    private DownLoadCallback callback;
    private long courseId;
    private long lessonId;
    private boolean needDecrypt;
    /** A failed file ends the session for its callback: the batch's end then is no "all downloaded". */
    private final DownLoadCallback failureGuard = new DownLoadCallback() {
        @Override
        public void onTaskFailed(TaskInfo task, Exception error) {
            // Detaching here means the caller hears nothing more from this batch after the first
            // failure.
            setCallback(null);
        }

        @Override
        public void onTaskError(TaskInfo task, Exception error) {
            setCallback(null);
        }
    };

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public void start(long courseId, long lessonId, List<DownloadResource> resources, boolean needDecrypt) {
        start(courseId, lessonId, resources, null, needDecrypt);
    }

    /**
     * Synchronized with the other mutators so a session's ids, slices and task list are replaced
     * together.
     */
    public synchronized void start(long courseId, long lessonId, List<DownloadResource> resources,
                                   List<DownloadResource> slices, boolean needDecrypt) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.needDecrypt = needDecrypt;
        // Cleared first so slices of an earlier session are never run for this one; null slices
        // leave none.
        pendingSlices.clear();
        if (slices != null) {
            pendingSlices.addAll(slices);
        }
        DownloadLogs.logger.d("DownloadTaskManager", "start " + courseId + "_" + lessonId + " resources=" + size(resources)
                + " slices=" + pendingSlices.size());
        run(resources);
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    private void run(List<DownloadResource> resources) {
        List<TaskInfo> tasks = new ArrayList<>();
        long total = 0;
        if (resources != null) {
            for (DownloadResource resource : resources) {
                // Resources without a URL are left out of the task list and add nothing to the
                // total size.
                if (resource == null || resource.url.isEmpty()) {
                    continue;
                }
                // Zip resources get the constructor that also takes an unzip folder.
                TaskInfo task = resource.zip
                        ? new TaskInfo(resource.url, resource.md5, resource.downPath, resource.unzipPath)
                        : new TaskInfo(resource.url, resource.md5, resource.downPath);
                // The task's URL list is replaced by the resource's main URL followed by its
                // mirrors, or by the main URL alone when the list is empty.
                task.urlList.clear();
                task.urlList.addAll(resource.urls.isEmpty() ? java.util.Collections.singletonList(resource.url) : resource.urls);
                task.setSizeBytes(resource.size);
                // Sums the declared sizes; two resources of 100 and 250 bytes give a total of 350.
                total += resource.size;
                tasks.add(task);
            }
        }
        DownloadManager manager = DownloadManager.getInstance();
        // Stops whatever batch is running before its list and size are replaced.
        manager.stop();
        manager.addCallback(failureGuard);
        manager.setDownloadSize(total);
        manager.setDownloadList(tasks);
        manager.config().setAutoStart(true).build().start(true);
    }

    /**
     * Removes the previous callback before adding the new one, so at most one is registered; null
     * only detaches.
     */
    public synchronized void setCallback(DownLoadCallback callback) {
        DownloadManager.getInstance().removeCallback(this.callback);
        this.callback = callback;
        if (callback != null) {
            DownloadManager.getInstance().addCallback(callback);
        }
    }

    public DownLoadCallback getCallback() {
        return callback;
    }

    /** Fetches the slices given to start, after the full resources are in. */
    public synchronized void startSliceDownload() {
        // Copies and then clears, so a second call runs an empty list, which still stops the
        // service first.
        List<DownloadResource> slices = new ArrayList<>(pendingSlices);
        pendingSlices.clear();
        run(slices);
    }

    /** Ends the session: the service stops and forgets its tasks. */
    public synchronized void finish() {
        // Drops the kept slices and the callback before shutting the service down.
        pendingSlices.clear();
        callback = null;
        DownloadManager.getInstance().shutdown();
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }
}
