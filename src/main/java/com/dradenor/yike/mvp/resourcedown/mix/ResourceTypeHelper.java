/*
 * Adds up two sizes of download items for each resource category (ui, lecture, cocos, program,
 * other) and reports all ten totals through JumpTracker under the reporter's page name. Each item
 * is routed by its integer type through the is*Type checks in a fixed order, so the first matching
 * category wins and anything unmatched lands in other. recordDownloadSizes takes the pending sizes
 * from the task list, then rebuilds the real sizes from download statistics only. Totals keep
 * growing across calls until resetSizes zeroes them, so reportSizes shows whatever has built up
 * since the last reset.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.RoomProperty;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.guarddownloader.DownloadStatistic;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;

import java.util.List;

/**
 * 按资源类型分类不同类型的文件大小
 */
public class ResourceTypeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 待下载文件大小
    private long uiSize = 0;
    private long otherSize = 0;
    private long lectureSize = 0;
    private long programSize = 0;
    private long cocosSize = 0;

    // 实际下载文件大小
    private long uiRealSize = 0;
    private long otherRealSize = 0;
    private long lectureRealSize = 0;
    private long programRealSize = 0;
    private long cocosRealSize = 0;

    /**
     * Only its pageName is read, as the page key for every report.
     */
    private RoomEnterArgs reporter;

    public ResourceTypeHelper(RoomEnterArgs reporter) {
        this.reporter = reporter;
    }

    public void recordDownloadSize(TaskInfo task) {
        // Robust patch check, as in every method here: a patch that supports the call replaces the
        // body.
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 49630, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // The pending total takes getTaskIndex() and the real total takes getSizeKb() of the same
        // task. For example, a type-2 task with index 300 and size 120 adds 300 to lectureSize and
        // 120 to lectureRealSize.
        int type = task.getFileType();
        if (isUiType(type)) {
            uiSize += task.getTaskIndex();
            uiRealSize += task.getSizeKb();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "ui类型，type = " + type + ", size = " + task.getTaskIndex() + ", realSize = " + task.getSizeKb());
        } else if (isLectureType(type)) {
            lectureSize += task.getTaskIndex();
            lectureRealSize += task.getSizeKb();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "lecture类型，type = " + type + ", size = " + task.getTaskIndex() + ", realSize = " + task.getSizeKb());
        } else if (isCocosType(type)) {
            cocosSize += task.getTaskIndex();
            cocosRealSize += task.getSizeKb();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "cocos类型，type = " + type + ", size = " + task.getTaskIndex() + ", realSize = " + task.getSizeKb());
        } else if (isProgramType(type)) {
            programSize += task.getTaskIndex();
            programRealSize += task.getSizeKb();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "program类型，type = " + type + ", size = " + task.getTaskIndex() + ", realSize = " + task.getSizeKb());
        } else {
            otherSize += task.getTaskIndex();
            otherRealSize += task.getSizeKb();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "other类型，type = " + type + ", size = " + task.getTaskIndex() + ", realSize = " + task.getSizeKb());
        }
    }

    /**
     * Public and zeroes nothing, so calling it directly adds to whatever real totals already
     * exist.
     */
    public void recordStatistic(DownloadStatistic statistic) {
        if (PatchProxy.proxy(new Object[]{statistic}, this, changeQuickRedirect, false, 49631, new Class[]{DownloadStatistic.class}, Void.TYPE).isSupported) {
            return;
        }

        // Uses the same category order as recordDownloadSize but adds only to the real totals,
        // keyed by the statistic's own source type.
        int type = statistic.getSourceType();
        if (isUiType(type)) {
            uiRealSize += statistic.getDownloadSize();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "guard_ui类型，type = " + type + ", realSize = " + statistic.getDownloadSize());
        } else if (isLectureType(type)) {
            lectureRealSize += statistic.getDownloadSize();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "guard_lecture类型，type = " + type + ", realSize = " + statistic.getDownloadSize());
        } else if (isCocosType(type)) {
            cocosRealSize += statistic.getDownloadSize();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "guard_cocos类型，type = " + type + ", realSize = " + statistic.getDownloadSize());
        } else if (isProgramType(type)) {
            programRealSize += statistic.getDownloadSize();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "guard_program类型，type = " + type + ", realSize = " + statistic.getDownloadSize());
        } else {
            otherRealSize += statistic.getDownloadSize();
            MixDownloadPresenterV2.logger.d("ResourceTypeHelper", "guard_other类型，type = " + type + ", realSize = " + statistic.getDownloadSize());
        }
    }

    /**
     * 将下载列表中的文件大小和实际下载大小分别按类型统计
     *
     * @param tasks      下载列表
     * @param statistics 下载流量
     */
    public void recordDownloadSizes(List<TaskInfo> tasks, List<DownloadStatistic> statistics) {
        if (PatchProxy.proxy(new Object[]{tasks, statistics}, this, changeQuickRedirect, false, 49632, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        for (TaskInfo task : tasks) {
            recordDownloadSize(task);
        }
        // 真实大小统计完后，需要重新统计
        uiRealSize = 0;
        lectureRealSize = 0;
        cocosRealSize = 0;
        programRealSize = 0;
        otherRealSize = 0;
        // At this point all real totals are zero, so the real sizes recordDownloadSize just added
        // are discarded and come only from the statistics. With a null or empty statistics list
        // they all stay 0, while the pending totals keep their values.
        if (statistics != null && !statistics.isEmpty()) {
            // 合并真实大小
            for (DownloadStatistic statistic : statistics) {
                recordStatistic(statistic);
            }
        }
    }

    /**
     * 上报各类型文件大小
     */
    public void reportSizes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49633, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Values are sent as decimal strings, each pending size followed by the real size for the
        // same category.
        JumpTracker.report(reporter.pageName, RoomProperty.UI_SKIN_SIZE, "" + uiSize);
        JumpTracker.report(reporter.pageName, RoomProperty.UI_SKIN_REAL_SIZE, "" + uiRealSize);

        JumpTracker.report(reporter.pageName, RoomProperty.OTHER_SIZE, "" + otherSize);
        JumpTracker.report(reporter.pageName, RoomProperty.OTHER_REAL_SIZE, "" + otherRealSize);

        JumpTracker.report(reporter.pageName, RoomProperty.LECTURE_SIZE, "" + lectureSize);
        JumpTracker.report(reporter.pageName, RoomProperty.LECTURE_REAL_SIZE, "" + lectureRealSize);

        JumpTracker.report(reporter.pageName, RoomProperty.COCOS_SIZE, "" + cocosSize);
        JumpTracker.report(reporter.pageName, RoomProperty.COCOS_REAL_SIZE, "" + cocosRealSize);

        JumpTracker.report(reporter.pageName, RoomProperty.PROGRAM_SIZE, "" + programSize);
        JumpTracker.report(reporter.pageName, RoomProperty.PROGRAM_REAL_SIZE, "" + programRealSize);
    }

    /**
     * Zeroes all ten totals; call it before a new round of recordDownloadSizes, because that
     * method never clears the pending sizes.
     */
    public void resetSizes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49634, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        MixDownloadPresenterV2.logger.e("ResourceTypeHelper", "重置文件大小");
        uiSize = 0;
        otherSize = 0;
        lectureSize = 0;
        programSize = 0;
        cocosSize = 0;
        uiRealSize = 0;
        otherRealSize = 0;
        lectureRealSize = 0;
        programRealSize = 0;
        cocosRealSize = 0;
    }

    private boolean isCocosType(int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 49635, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Cocos covers any type accepted by either ResourceTypes range check.
        return ResourceTypes.isRange20Or152(type) || ResourceTypes.isRange80Or352(type);
    }

    private boolean isUiType(int type) {
        // Types 9, 11, 12, 14 and 15 count as ui; type 10, for example, falls through to the later
        // checks.
        return type == 9 || type == 11 || type == 12 || type == 14 || type == 15;
    }

    private boolean isLectureType(int type) {
        return type == 2;
    }

    private boolean isProgramType(int type) {
        return type == 110 || type == 111;
    }
}
