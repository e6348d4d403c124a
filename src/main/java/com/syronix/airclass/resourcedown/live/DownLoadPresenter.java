/*
 * Prepares a live lesson's courseware download and acts on its end. loadResources takes the
 * download list passed in the intent, or else builds one from the lesson's cache. It turns that
 * list into resources through collect and then shows the loading view. onLoadFinished opens the
 * lesson's live room and closes this page on success, or shows the error view on failure. The
 * recorded-lesson presenter reuses collect.
 */
package com.syronix.airclass.resourcedown.live;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.cache.RoomDownInfoBuilder;
import com.syronix.airclass.resourcedown.DownLoadBasePresenter;
import com.syronix.airclass.resourcedown.core.common.DownloadResource;
import com.syronix.airclass.resourcedown.intent.DownloadIntent;

import java.io.File;
import java.util.List;

/**
 * Downloads a live lesson's courseware, then opens its three-screen room.
 */
public class DownLoadPresenter extends DownLoadBasePresenter<LiveDownloadIntent> {

    public DownLoadPresenter(LiveDownloadIntent intent, FrameLayout container) {
        super(intent, container);
    }

    @Override
    public void loadResources() {
        LiveDownloadIntent source = getSource();
        // A list passed in the intent takes priority over the cached list.
        RoomDownInfoList list = source.preload != null ? source.preload
                : RoomDownInfoBuilder.buildFromCache(source.courseId, source.lessonId);
        collect(list, resources, source.activity, source.courseId, source.lessonId);
        // The progress view may be absent, so each use of it is guarded.
        if (progressView != null) {
            progressView.showLoading(true);
        }
    }

    /** Turns the source lists of a download list into resources under the lesson's folder. */
    public static void collect(RoomDownInfoList list, List<DownloadResource> into, Activity activity, long courseId, long lessonId) {
        // A missing list, an empty download list or no target list adds nothing.
        if (list == null || list.downInfoList == null || into == null) {
            return;
        }
        // With an activity the folder is filesDir/courseware/12_34 for course 12 and lesson 34;
        // without one it is a relative courseware folder shared by all lessons.
        File dir = activity == null ? new File("courseware") : new File(activity.getFilesDir(), "courseware/" + courseId + "_" + lessonId);
        for (RoomDownInfoList.RoomDownInfo info : list.downInfoList) {
            if (info == null || info.sourceList == null) {
                continue;
            }
            for (Object item : info.sourceList) {
                // Only SourceListItem entries become resources; other objects in the list are
                // skipped.
                if (!(item instanceof SourceListItem)) {
                    continue;
                }
                SourceListItem source = (SourceListItem) item;
                DownloadResource resource = new DownloadResource(info.fileId, source.url, source.digest, source.resourceSize);
                // Files are named by digest; without one the current list length is used, so an
                // undigested third entry is named 2. Two entries with the same digest get the same
                // paths.
                String name = resource.md5.isEmpty() ? String.valueOf(into.size()) : resource.md5;
                resource.downPath = new File(dir, name + ".zip").getAbsolutePath();
                resource.unzipPath = new File(dir, name).getAbsolutePath();
                // Every collected resource is a zip, so the task manager builds it with the
                // unzip-folder constructor.
                resource.zip = true;
                into.add(resource);
            }
        }
    }

    @Override
    public void onLoadFinished(boolean success) {
        LiveDownloadIntent source = getSource();
        if (source == null || source.activity == null) {
            return;
        }
        if (success) {
            // The page finishes after starting the room, so the room replaces the download page.
            source.activity.startActivity(LiveRoomActivity.createIntent(source.activity, source.courseId, source.lessonId));
            source.activity.finish();
        } else if (progressView != null) {
            progressView.showDownloadError();
        }
    }
}
