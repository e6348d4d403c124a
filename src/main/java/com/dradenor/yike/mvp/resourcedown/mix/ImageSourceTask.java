/*
 * Waits for unzip events of source types 5, 11, 12, 14 and 15, and decrypts models when run. The
 * constructor scans the valid preload entries and records each of those types that appears with a
 * non-empty URL. download() adds the file type of each UnzipSuccess event to finishedTypes. It
 * sets the executable flag once every recorded type is present. execute() calls
 * MixResourceHelper.decryptModels and reports success() from its callback. finish() drops the
 * arguments and empties both sets.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.control.strategy.TaskInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ImageSourceTask extends DownloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoomEnterArgs params;
    /**
     * File types seen in UnzipSuccess events; it may also hold types that are not watched.
     */
    private HashSet<Integer> finishedTypes;
    /**
     * Types this task waits for, filled in the constructor and left unchanged until finish().
     */
    private HashSet<Integer> sourceTypes;

    public ImageSourceTask(RoomEnterArgs args) {
        super(false);
        params = args;
        this.sourceTypes = new HashSet();
        this.finishedTypes = new HashSet();
        // params and params.preloadInfo must be non-null here. If getValidInfoList returns null or
        // an empty list, sourceTypes stays empty.
        List<RoomDownInfoList.RoomDownInfo> downInfoList = params.preloadInfo.getValidInfoList();
        if (downInfoList != null && !downInfoList.isEmpty()) {
            for (RoomDownInfoList.RoomDownInfo downInfo : downInfoList) {
                if (downInfo.sourceList != null && downInfo.sourceList.size() > 0) {
                    for (SourceListItem sourceListItem : downInfo.sourceList) {
                        // An item counts only when its URL is non-empty. The set keeps each type
                        // once, so ten type-5 items still add one element.
                        if (sourceListItem.sourceType == 5 && !TextUtils.isEmpty(sourceListItem.url)) {
                            this.sourceTypes.add(5);
                        }
                        if (sourceListItem.sourceType == 11 && !TextUtils.isEmpty(sourceListItem.url)) {
                            this.sourceTypes.add(11);
                        }
                        if (sourceListItem.sourceType == 12 && !TextUtils.isEmpty(sourceListItem.url)) {
                            this.sourceTypes.add(12);
                        }
                        if (sourceListItem.sourceType == 14 && !TextUtils.isEmpty(sourceListItem.url)) {
                            this.sourceTypes.add(14);
                        }
                        if (sourceListItem.sourceType == 15 && !TextUtils.isEmpty(sourceListItem.url)) {
                            this.sourceTypes.add(15);
                        }
                    }
                }
            }
            MixDownloadPresenterV2.logger.e("MixEntryTask", this + "关注类型 = " + this.sourceTypes);
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        start();
        MixResourceHelper.decryptModels(params, new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 49639, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any callback value, including null, counts as success; this task has no failure
                // path.
                success();
            }
        });


    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After this, execute() must not run again, since params is null.
        params = null;
        sourceTypes.clear();
        finishedTypes.clear();
    }

    @Override
    public void download(DownLoadEvent downLoadEvent, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{downLoadEvent, taskInfo}, this, changeQuickRedirect, false, 49638, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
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
        // The type is recorded before the check, so this event's own type already counts.
        finishedTypes.add(taskInfo.getFileType());
        // 关注类型是否都已解压完成
        Iterator<Integer> it = sourceTypes.iterator();
        // allFinished becomes true only when the outer loop finds every watched type in
        // finishedTypes, using a linear inner search. Example: watched {5, 12} with events 12 then
        // 5. After 12, type 5 is missing and the loop stops; after 5, both are found. An empty
        // watched set passes on the first UnzipSuccess.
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
            // One missing type ends the scan with allFinished still false.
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
