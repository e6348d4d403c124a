/*
 * Tracks unzip events for source types picked by ResourceTypes range checks, and installs sources
 * when run. The constructor adds each valid preload item's type that passes either range check,
 * except type 82. download() records each UnzipSuccess file type and sets the executable flag once
 * all watched types are present. execute() calls MixResourceHelper.installSources and reports
 * success() on onComplete. finish() clears the arguments and both sets.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SourceDownloadTask extends DownloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoomEnterArgs params;
    /**
     * File types seen in UnzipSuccess events, whether watched or not.
     */
    private HashSet<Integer> finishedTypes;
    /**
     * Watched types, fixed after construction until finish() empties it.
     */
    private HashSet<Integer> sourceTypes;

    public SourceDownloadTask(RoomEnterArgs args) {
        super(false);
        params = args;
        this.sourceTypes = new HashSet();
        this.finishedTypes = new HashSet();
        // A null preloadInfo is tolerated here and leaves the watched set empty; params itself
        // must still be non-null.
        List<RoomDownInfoList.RoomDownInfo> downInfoList = params.preloadInfo != null ? params.preloadInfo.getValidInfoList() : null;
        if (downInfoList != null && !downInfoList.isEmpty()) {
            for (RoomDownInfoList.RoomDownInfo downInfo : downInfoList) {
                if (downInfo.sourceList != null && downInfo.sourceList.size() > 0) {
                    for (SourceListItem sourceListItem : downInfo.sourceList) {
                        // Type 82 is excluded before either range check, so it is never watched
                        // even if a range would match it.
                        if (sourceListItem.sourceType != 82) {
                            // A type that passes both checks is still stored once, because the set
                            // ignores duplicates.
                            if (ResourceTypes.isRange20Or152(sourceListItem.sourceType)) {
                                sourceTypes.add(sourceListItem.sourceType);
                            }
                            if (ResourceTypes.isRange80Or352(sourceListItem.sourceType)) {
                                sourceTypes.add(sourceListItem.sourceType);
                            }
                        }
                    }
                }
            }
            MixDownloadPresenterV2.logger.e("MixEntryTask", this + "关注类型 = " + sourceTypes);
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49640, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        start();
        MixResourceHelper.installSources(params, new MixResourceHelper.InstallCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49643, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // onComplete is the only path out, so this task never calls fail().
                success();
            }
        });
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After this, params is null, so execute() must not be called again.
        params = null;
        sourceTypes.clear();
        finishedTypes.clear();
    }

    @Override
    public void download(DownLoadEvent downLoadEvent, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{downLoadEvent, taskInfo}, this, changeQuickRedirect, false, 49642, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (downLoadEvent != DownLoadEvent.UnzipSuccess) {
            return;
        }
        // Once the flag reads true, later unzip events are not recorded.
        if (isExecutable()) {
            return;
        }
        boolean allFinished = false;
        // The type is recorded first, so the current event takes part in the scan.
        finishedTypes.add(taskInfo.getFileType());
        // 关注类型是否都已解压完成
        Iterator<Integer> it = sourceTypes.iterator();
        // The outer loop ends with allFinished only when each watched type appears in
        // finishedTypes. Example: watched {20, 80} with events 80 then 20. After 80, type 20 is
        // missing; after 20, both are found and the flag is set. An empty watched set passes on
        // the first UnzipSuccess.
        while (true) {
            if (!it.hasNext()) {
                allFinished = true;
                break;
            }
            Integer next = it.next();
            boolean found = false;
            Iterator<Integer> finishedIt = finishedTypes.iterator();
            while (true) {
                if (!finishedIt.hasNext()) {
                    break;
                }
                if (next.intValue() == finishedIt.next().intValue()) {
                    found = true;
                    break;
                }
            }
            // One missing type stops the scan with allFinished still false.
            if (!found) {
                break;
            }
        }
        if (allFinished) {
            MixDownloadPresenterV2.logger.e("MixEntryTask", this + ", 关注类型都下载完成");
            setExecutable(true);
        }
    }
}
