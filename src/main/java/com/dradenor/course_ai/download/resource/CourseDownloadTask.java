/*
 * A DownloadTask for one course lesson that becomes executable only after every resource type it
 * needs has been unzipped, and that then installs the lesson through CocosInstaller. The
 * constructor reads the lesson's source list and fills the set of types to wait for. download
 * receives each download event and records the file type of every UnzipSuccess, switching the task
 * to executable once the recorded types cover all required ones. execute, which
 * DownloadTaskManager calls when the task is executable and not started, calls start and reports
 * success from the installer callback. finish clears both sets and the activity reference.
 */
package com.dradenor.course_ai.download.resource;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.course_ai.container.CocosInstaller;
import com.dradenor.course_ai.download.livesource.LiveDownloadInfoConverter;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadTask;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 资源下载任务
 */
public final class CourseDownloadTask extends DownloadTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final long courseId;
    private final long lessonId;
    /**
     * Held weakly so the task does not keep the activity alive; get() can return null once the
     * activity is gone or after finish, and execute passes whatever get() returns.
     */
    private final WeakReference<LiveBaseActivity> activityRef;
    /**
     * Both sets are built on first access through the factories, so each task instance owns
     * separate sets.
     */
    private final Lazy downloadTypes$delegate = LazyKt.lazy(DownloadTypeSetFactory.INSTANCE);
    private final Lazy completedTypes$delegate = LazyKt.lazy(CompletedTypeSetFactory.INSTANCE);

    private HashSet<Integer> getDownloadTypes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28597, new Class[0], HashSet.class);
        if (result.isSupported) {
            return (HashSet) result.result;
        }
        return (HashSet) this.downloadTypes$delegate.getValue();
    }

    private HashSet<Integer> getCompletedTypes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28598, new Class[0], HashSet.class);
        if (result.isSupported) {
            return (HashSet) result.result;
        }
        return (HashSet) this.completedTypes$delegate.getValue();
    }

    public CourseDownloadTask(long courseId, long lessonId, WeakReference<LiveBaseActivity> activityRef) {
        super(false);
        Intrinsics.checkNotNullParameter(activityRef, "activityRef");
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.activityRef = activityRef;
        // Sources of type 82 or 86 are skipped; any other type accepted by either ResourceTypes
        // range check becomes required. A type accepted by both checks is still stored once,
        // because the set ignores the second add.
        for (SourceListItem item : LiveDownloadInfoConverter.getSourceList(courseId, lessonId)) {
            if (item.sourceType != 82 && item.sourceType != 86) {
                if (ResourceTypes.isRange20Or152(item.sourceType)) {
                    getDownloadTypes().add(Integer.valueOf(item.sourceType));
                }
                if (ResourceTypes.isRange80Or352(item.sourceType)) {
                    getDownloadTypes().add(Integer.valueOf(item.sourceType));
                }
            }
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28599, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The task is only marked successful inside onComplete, so success waits for the installer
        // to finish, not just for execute to return.
        start();
        CocosInstaller.installAiCpk(activityRef.get(), courseId, lessonId, new CocosInstaller.InstallCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28604, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                CourseDownloadTask.this.success();
            }
        });
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28600, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Drops the activity and both type sets so the task no longer holds them after the manager
        // releases it.
        activityRef.clear();
        getDownloadTypes().clear();
        getCompletedTypes().clear();
    }

    @Override
    public void download(DownLoadEvent downStatus, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{downStatus, taskInfo}, this, changeQuickRedirect, false, 28601, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only UnzipSuccess matters, and only while the task is not yet executable; once it is
        // executable, every later event is ignored here.
        if (downStatus != DownLoadEvent.UnzipSuccess || isExecutable()) {
            return;
        }
        HashSet<Integer> completedTypes = getCompletedTypes();
        // taskInfo may be null in the signature but must be present for an unzip event;
        // checkNotNull throws otherwise.
        Intrinsics.checkNotNull(taskInfo);
        // A type unzipped more than once is recorded once, since the set ignores the repeat.
        completedTypes.add(taskInfo.getFileType());

        // 所有需要的资源类型都解压完成后才可执行
        boolean allFinished = true;
        // Checks that every required type appears among the completed ones, stopping at the first
        // missing type. Example: required {3, 5}; after an unzip of 3 the loop finds 5 missing and
        // stops; after 5 also unzips, both are found and the task becomes executable. If nothing
        // was required, the loop body never runs and the first unzip makes the task executable.
        for (int type : getDownloadTypes()) {
            boolean completed = false;
            for (int completedType : getCompletedTypes()) {
                if (type == completedType) {
                    completed = true;
                    break;
                }
            }
            if (!completed) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            setExecutable(true);
        }
    }
}
