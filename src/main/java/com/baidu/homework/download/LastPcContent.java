/*
 * Builds cache rows for one video from the guard dispatcher's records. The dispatcher's video info
 * decides whether the video counts as cached, its task lists the files, and each file on disk
 * supplies the sizes. The class cannot be instantiated; only the static lookup is used.
 */
package com.baidu.homework.download;

import com.baidu.homework.bean.VideoTask;
import com.baidu.homework.bean.VideoTaskItem;
import com.baidu.homework.db.model.VideoCacheModel;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the local copies of a cached video.
 */
public final class LastPcContent {
    private LastPcContent() {
    }

    /** The video file of a finished download first, then its other files; empty when not cached. */
    public static List<VideoCacheModel> findByResourceId(String resourceId) {
        List<VideoCacheModel> result = new ArrayList<>();
        GuardVideoInfoDispatcher dispatcher = GuardVideoInfoDispatcher.getInstance();
        VideoInfo info = dispatcher.findVideo(resourceId);
        // Expired downloads are listed just like finished ones; any other state, or no info for
        // the id, returns the empty list.
        if (info == null || (info.state != VideoInfo.STATE_FINISHED && info.state != VideoInfo.STATE_EXPIRED)) {
            return result;
        }
        VideoTask task = dispatcher.getVideoTaskFromTaskInfos(info);
        VideoTaskItem videoItem = task.videoItem();
        for (VideoTaskItem item : task.items) {
            VideoCacheModel model = new VideoCacheModel();
            model.resourceId = resourceId;
            // Only the first download URL is kept, and an item with none gets an empty URL.
            model.url = item.downloadUrls.isEmpty() ? "" : item.downloadUrls.get(0);
            model.filePath = item.filePath;
            File file = new File(item.filePath);
            model.loadedSize = file.length();
            // When the task has no size (0 or less), the file length stands in, so a missing file
            // reports 0 loaded and 0 total.
            model.totalSize = item.size > 0 ? item.size : file.length();
            // Status is 2 when the path is a regular file and 3 otherwise.
            model.status = file.isFile() ? 2 : 3;
            // Compared by reference: the task's video item goes to index 0, and the others follow
            // in task order.
            if (item == videoItem) {
                result.add(0, model);
            } else {
                result.add(model);
            }
        }
        return result;
    }
}
