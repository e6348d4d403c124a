/*
 * Tracks unzip events for source type 9 and, when run, checks the room's UI configuration. The
 * constructor records type 9 if any valid preload item has it, with no URL check, unlike the image
 * task. download() follows the same bookkeeping: each UnzipSuccess type goes into finishedTypes,
 * and the executable flag is set once every watched type has arrived. execute() succeeds at once
 * for a mixed-screen lesson; otherwise it calls MixResourceHelper.checkUiConfig and maps its
 * result to success() or fail(). finish() clears the state.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.resourcedown.DownloadCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MixScreenTask extends DownloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoomEnterArgs params;
    /**
     * Types already reported by UnzipSuccess; entries outside sourceTypes are harmless.
     */
    private HashSet<Integer> finishedTypes;
    /**
     * Holds at most one element, 9, and is empty when no valid item has that type.
     */
    private HashSet<Integer> sourceTypes;

    public MixScreenTask(RoomEnterArgs args) {
        super(false);
        params = args;
        this.sourceTypes = new HashSet();
        this.finishedTypes = new HashSet();
        // params.preloadInfo must be non-null here; a null or empty list leaves the watched set
        // empty.
        List<RoomDownInfoList.RoomDownInfo> downInfoList = params.preloadInfo.getValidInfoList();
        if (downInfoList != null && !downInfoList.isEmpty()) {
            for (RoomDownInfoList.RoomDownInfo downInfo : downInfoList) {
                if (downInfo.sourceList != null && downInfo.sourceList.size() > 0) {
                    for (SourceListItem sourceListItem : downInfo.sourceList) {
                        if (sourceListItem.sourceType == 9) {
                            // Adding to a set means many type-9 items still give one entry.
                            sourceTypes.add(sourceListItem.sourceType);
                        }
                    }
                }
            }
            MixDownloadPresenterV2.logger.e("MixEntryTask", this + "关注类型 = " + sourceTypes);
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        start();
        // The RoomData lookup takes the lesson id first and the course id second; when it is true,
        // checkUiConfig is skipped entirely.
        if (RoomData.isMixScreen(params.lessonId, params.courseId)) {
            success();
        } else {
            MixResourceHelper.checkUiConfig(params, new DownloadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49655, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Logged to EnterRoomStatistics before success(), so the log entry precedes
                    // any work the success triggers.
                    EnterRoomStatistics.logInfo("loadEntryData 文件完整性检查成功");
                    success();
                }

                @Override
                public void onError(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 49656, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    EnterRoomStatistics.logError("文件完整性检查失败, errorNo: " + i + ", errorMsg: " + str);
                    // The same error number and message are logged and passed to fail(), so both
                    // carry identical text.
                    fail("文件完整性检查失败, errorNo: " + i + ", errorMsg: " + str);
                }
            });
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49653, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After this, params is null, so execute() must not run again.
        params = null;
        sourceTypes.clear();
        finishedTypes.clear();
    }

    @Override
    public void download(DownLoadEvent downLoadEvent, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{downLoadEvent, taskInfo}, this, changeQuickRedirect, false, 49654, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (downLoadEvent != DownLoadEvent.UnzipSuccess) {
            return;
        }
        // Once the flag reads true, further unzip events are not recorded.
        if (isExecutable()) {
            return;
        }
        boolean allFinished = false;
        // The type is recorded before the scan, so the current event counts.
        finishedTypes.add(taskInfo.getFileType());
        // 关注类型是否都已解压完成
        Iterator<Integer> it = sourceTypes.iterator();
        // The flag is set only after every watched type has been found. Example: watched {9} with
        // events 3 then 9. After 3, type 9 is missing and the loop stops. After 9, it is found and
        // the iterator runs out, giving allFinished. An empty watched set passes on the first
        // UnzipSuccess.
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
            // One missing type ends the scan with allFinished false.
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
