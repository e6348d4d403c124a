/*
 * Waits for a lesson's resources to be unzipped and then loads its local signal file. The
 * constructor records the source types that pass ResourceTypes.isTypeTen. Each UnzipSuccess event
 * passed to download adds that event's file type to a second set, and once every recorded type is
 * present the task is marked executable. execute then builds the merged signal path and
 * initialises AiSignalManager, whose callback ends the task with success or fail. finish clears
 * both sets, which the two factory singletons create lazily.
 */
package com.dradenor.course_ai.download.resource;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.base.Callback;
import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.store.AiEnterRoomDataStore;
import com.baidu.homework.livecommon.baseroom.env.RoomEnv;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.util.RoomStatusUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.course_ai.download.livesource.LiveDownloadInfoConverter;
import com.dradenor.course_ai.signal.AiSignalManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadTask;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class LiveSignalDownloader extends DownloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Lazy sourceTypeSet$delegate;
    private final Lazy downloadedSet$delegate;
    private long lessonId;
    private long courseId;
    private String signalFilePath;

    public LiveSignalDownloader(long courseId, long lessonId) {
        super(false);
        this.sourceTypeSet$delegate = LazyKt.lazy((Function0) LiveSignalDownloader$SourceTypeSetFactory.INSTANCE);
        this.downloadedSet$delegate = LazyKt.lazy((Function0) LiveSignalDownloader$DownloadedSetFactory.INSTANCE);
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Only types passing isTypeTen are tracked, and a type listed several times is stored once
        // because the target is a HashSet.
        List<SourceListItem> sourceList = LiveDownloadInfoConverter.getSourceList(courseId, lessonId);
        Iterator iterator = sourceList.iterator();
        while (iterator.hasNext()) {
            SourceListItem sourceListItem = (SourceListItem) iterator.next();
            if (ResourceTypes.isTypeTen(sourceListItem.sourceType)) {
                getSourceTypeSet().add(sourceListItem.sourceType);
            }
        }
    }

    // Marks the task done once every tracked source type has been unzipped.
    @Override
    public void download(DownLoadEvent event, TaskInfo taskInfo) {
        Object[] args = {event, taskInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[2];
        paramTypes[0] = DownLoadEvent.class;
        paramTypes[1] = TaskInfo.class;
        if (PatchProxy.proxy(args, this, redirect, false, 28624, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        // Only unzip-success events count, and once the task is executable later events are
        // ignored, so the sets stop changing.
        if (event != DownLoadEvent.UnzipSuccess || isExecutable()) {
            return;
        }
        HashSet<Integer> downloadedSet = getDownloadedSet();
        // Kotlin's checkNotNull throws when taskInfo is null, so an UnzipSuccess event must carry
        // its task info.
        Intrinsics.checkNotNull(taskInfo);
        downloadedSet.add(Integer.valueOf(taskInfo.getFileType()));
        // Checks that every tracked type appears in the downloaded set. With tracked types {a, b},
        // unzipping a leaves b unmatched, so nothing changes; a later unzip of b sets the task
        // executable. If no type was tracked, the first unzip success makes it executable at once.
        boolean allDownloaded = true;
        Iterator<Integer> sourceTypeIterator = getSourceTypeSet().iterator();
        while (true) {
            if (!sourceTypeIterator.hasNext()) {
                break;
            }
            Integer sourceType = sourceTypeIterator.next();
            boolean found = false;
            // A linear scan with areEqual, which matches the boxed Integers by value rather than
            // by reference.
            Iterator<Integer> downloadedIterator = getDownloadedSet().iterator();
            while (true) {
                if (!downloadedIterator.hasNext()) {
                    break;
                } else if (Intrinsics.areEqual(sourceType, downloadedIterator.next())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                allDownloaded = false;
                break;
            }
        }
        if (allDownloaded) {
            setExecutable(true);
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // start() comes before init, so the success or fail reported by the callback always
        // follows it.
        start();
        // The live room id from the stored enter-room data feeds both the signal path and the init
        // call.
        long liveRoomId = AiEnterRoomDataStore.Companion.getEnterRoomData(this.courseId, this.lessonId).getLiveRoomId();
        this.signalFilePath = DownloadPathHelper.getMergeSignalPath(this.courseId, this.lessonId, liveRoomId);
        DownloadLog.Companion.log("AI课本地信令文件路径:" + this.signalFilePath);
        AiSignalManager.INSTANCE.init(new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                Object[] args = {obj};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                Class[] paramTypes = new Class[1];
                paramTypes[0] = Object.class;
                if (PatchProxy.proxy(args, this, redirect, false, 28628, paramTypes, Void.TYPE).isSupported) {
                    return;
                }
                // In a closed room the result is dropped, and the task gets neither success nor
                // fail.
                if (RoomStatusUtil.isRoomClosed()) {
                    return;
                }
                // A non-null result from the signal manager counts as success; null fails the task
                // with a fixed message.
                if (obj != null) {
                    LiveSignalDownloader.this.success();
                } else {
                    LiveSignalDownloader.this.fail("AI本地信令初始化失败");
                }
            }
        }, this.courseId, this.lessonId, liveRoomId, this.signalFilePath, RoomEnv.current());
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the sets instead of replacing them keeps the lazy delegates holding the same
        // set instances, now empty.
        getSourceTypeSet().clear();
        getDownloadedSet().clear();
    }

    /**
     * Resolves the lazy delegate, so the first call builds the set through SourceTypeSetFactory; a
     * supported patch redirect supplies its own set instead.
     */
    private final HashSet<Integer> getSourceTypeSet() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28621, new Class[0], HashSet.class);
        if (result.isSupported) {
            return (HashSet) result.result;
        }
        return (HashSet) this.sourceTypeSet$delegate.getValue();
    }

    /**
     * Uses the same pattern as getSourceTypeSet, backed by DownloadedSetFactory.
     */
    private final HashSet<Integer> getDownloadedSet() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28622, new Class[0], HashSet.class);
        if (result.isSupported) {
            return (HashSet) result.result;
        }
        return (HashSet) this.downloadedSet$delegate.getValue();
    }
}
