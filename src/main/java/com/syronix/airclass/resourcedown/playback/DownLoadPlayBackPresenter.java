/*
 * Prepares a recorded lesson's courseware download and reports back to the page that opened it. It
 * takes the list from the intent or from the room download cache, collects resources the way the
 * live presenter does and shows loading. On success it sets RESULT_OK and finishes; on failure it
 * shows the error view.
 */
package com.syronix.airclass.resourcedown.playback;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.syronix.airclass.resourcedown.DownLoadBasePresenter;
import com.syronix.airclass.resourcedown.live.DownLoadPresenter;

/**
 * Downloads a recorded lesson's courseware and hands back to the page that asked for it.
 */
public class DownLoadPlayBackPresenter extends DownLoadBasePresenter<PlaybackDownloadIntent> {

    public DownLoadPlayBackPresenter(PlaybackDownloadIntent intent, FrameLayout container) {
        super(intent, container);
    }

    @Override
    public void loadResources() {
        PlaybackDownloadIntent source = getSource();
        // Uses the room download cache rather than the live presenter's cache builder.
        RoomDownInfoList list = source.preload != null ? source.preload
                : RoomDownCache.getInstance().getValue(source.courseId, source.lessonId);
        DownLoadPresenter.collect(list, resources, source.activity, source.courseId, source.lessonId);
        if (progressView != null) {
            progressView.showLoading(true);
        }
    }

    @Override
    public void onLoadFinished(boolean success) {
        PlaybackDownloadIntent source = getSource();
        if (source == null || source.activity == null) {
            return;
        }
        if (success) {
            // RESULT_OK tells the calling page the courseware is in before this page closes.
            source.activity.setResult(Activity.RESULT_OK);
            source.activity.finish();
        } else if (progressView != null) {
            progressView.showDownloadError();
        }
    }
}
