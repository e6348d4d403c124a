/*
 * Forwards download step events to AiEnterRoomReporter, tagging each report with the course and
 * lesson ids fixed at construction. Each of the three step callbacks maps the incoming
 * DownloadStep constant to the DownloadStepId constant of the same name and sends the matching
 * start, end or error report. onError sends a failure that carries no step id. Every method first
 * asks PatchProxy and returns without reporting when the call is marked supported.
 */
package com.dradenor.course_ai.download;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.download.base.step.record.DownloadStep;
import com.baidu.homework.download.base.step.record.StepRecorder;
import com.baidu.homework.livecommon.baseroom.aienterroom.report.AiEnterRoomReporter;
import com.baidu.homework.livecommon.baseroom.aienterroom.report.step.DownloadStepId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 下载相关步骤上报
 */
public final class DownloadStepReporter implements StepRecorder {

    /**
     * Passed to PatchProxy at the start of each method; whenever PatchProxy.proxy reports
     * isSupported, that method returns before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Attached to every report this instance sends; both ids are final, so one reporter serves one
     * lesson for its whole lifetime.
     */
    private final long courseId;
    private final long lessonId;

    public DownloadStepReporter(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    @Override
    public void onStepStart(DownloadStep downStep) {
        if (PatchProxy.proxy(new Object[]{downStep}, this, changeQuickRedirect, false, 28593, new Class[]{DownloadStep.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fails fast with an exception naming the parameter, before the switch would dereference a
        // null enum.
        Intrinsics.checkNotNullParameter(downStep, "downStep");
        // Translates by name to DownloadStepId; a DownloadStep constant with no case here matches
        // nothing, so no report is sent for it.
        switch (downStep) {
            case STEP_ID_PERMISSION:
                AiEnterRoomReporter.Companion.reportStepStart(DownloadStepId.STEP_ID_PERMISSION, courseId, lessonId);
                break;
            case STEP_ID_SPACE_CHECK:
                AiEnterRoomReporter.Companion.reportStepStart(DownloadStepId.STEP_ID_SPACE_CHECK, courseId, lessonId);
                break;
            case STEP_ID_4G_HINT:
                AiEnterRoomReporter.Companion.reportStepStart(DownloadStepId.STEP_ID_4G_HINT, courseId, lessonId);
                break;
            case STEP_ID_DOWNLOADING:
                AiEnterRoomReporter.Companion.reportStepStart(DownloadStepId.STEP_ID_DOWNLOADING, courseId, lessonId);
                break;
        }
    }

    @Override
    public void onStepEnd(DownloadStep downStep) {
        if (PatchProxy.proxy(new Object[]{downStep}, this, changeQuickRedirect, false, 28594, new Class[]{DownloadStep.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(downStep, "downStep");
        // Same name-for-name mapping as onStepStart, but sends the end report for the step.
        switch (downStep) {
            case STEP_ID_PERMISSION:
                AiEnterRoomReporter.Companion.reportStepEnd(DownloadStepId.STEP_ID_PERMISSION, courseId, lessonId);
                break;
            case STEP_ID_SPACE_CHECK:
                AiEnterRoomReporter.Companion.reportStepEnd(DownloadStepId.STEP_ID_SPACE_CHECK, courseId, lessonId);
                break;
            case STEP_ID_4G_HINT:
                AiEnterRoomReporter.Companion.reportStepEnd(DownloadStepId.STEP_ID_4G_HINT, courseId, lessonId);
                break;
            case STEP_ID_DOWNLOADING:
                AiEnterRoomReporter.Companion.reportStepEnd(DownloadStepId.STEP_ID_DOWNLOADING, courseId, lessonId);
                break;
        }
    }

    @Override
    public void onStepError(DownloadStep downStep, String errorInfo) {
        if (PatchProxy.proxy(new Object[]{downStep, errorInfo}, this, changeQuickRedirect, false, 28595, new Class[]{DownloadStep.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(downStep, "downStep");
        // errorInfo is checked as well because it is passed unchanged into the error report.
        Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
        // Same mapping again; the error text travels with the step id, course id and lesson id.
        switch (downStep) {
            case STEP_ID_PERMISSION:
                AiEnterRoomReporter.Companion.reportStepError(DownloadStepId.STEP_ID_PERMISSION, courseId, lessonId, errorInfo);
                break;
            case STEP_ID_SPACE_CHECK:
                AiEnterRoomReporter.Companion.reportStepError(DownloadStepId.STEP_ID_SPACE_CHECK, courseId, lessonId, errorInfo);
                break;
            case STEP_ID_4G_HINT:
                AiEnterRoomReporter.Companion.reportStepError(DownloadStepId.STEP_ID_4G_HINT, courseId, lessonId, errorInfo);
                break;
            case STEP_ID_DOWNLOADING:
                AiEnterRoomReporter.Companion.reportStepError(DownloadStepId.STEP_ID_DOWNLOADING, courseId, lessonId, errorInfo);
                break;
        }
    }

    @Override
    public void onError(String errorInfo) {
        if (PatchProxy.proxy(new Object[]{errorInfo}, this, changeQuickRedirect, false, 28596, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
        // Carries only the course, lesson and message; no step id is attached.
        AiEnterRoomReporter.Companion.reportError(courseId, lessonId, errorInfo);
    }
}
