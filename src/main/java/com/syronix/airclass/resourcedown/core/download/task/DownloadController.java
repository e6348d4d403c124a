/*
 * Registers itself with the download view manager when built, so it hears progress and stage
 * changes, and attaches the manager's view. It keeps the latest stage and logs each change keyed
 * by course and lesson. release unregisters it and drops the activity and manager.
 */
package com.syronix.airclass.resourcedown.core.download.task;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.resourcedown.core.download.log.DownloadLogs;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.ProgressDispatcher;

/**
 * Follows the stages of a lesson's download screen and logs them with the lesson; the download
 * screen starts on its loading view.
 */
public class DownloadController implements ProgressDispatcher.ProgressListener {

    /** The answer of a download screen's confirm dialog. */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    public boolean highRes;
    private LiveBaseActivity activity;
    private DownloadViewManager viewManager;
    private final long lessonId;
    private final long courseId;
    private ProgressDispatcher.Stage stage;

    public DownloadController(LiveBaseActivity activity, DownloadViewManager viewManager, long lessonId, long courseId) {
        this.activity = activity;
        this.viewManager = viewManager;
        this.lessonId = lessonId;
        this.courseId = courseId;
        // A null manager leaves the controller unregistered, so it hears no stage changes.
        if (viewManager != null) {
            viewManager.addProgressListener(this);
            viewManager.attachView();
        }
    }

    /**
     * Progress values are ignored; only stage changes are followed.
     */
    @Override
    public void onProgress(long progress, String desc) {
    }

    @Override
    public void onStageChanged(ProgressDispatcher.Stage stage) {
        this.stage = stage;
        // The key reads courseId_lessonId, for example course 12 and lesson 34 log as 12_34, with
        // " (hd)" added while highRes is set.
        DownloadLogs.logger.d("DownloadController", courseId + "_" + lessonId + " stage " + stage + (highRes ? " (hd)" : ""));
    }

    public void release() {
        if (viewManager != null) {
            viewManager.removeProgressListener(this);
        }
        viewManager = null;
        activity = null;
    }
}
