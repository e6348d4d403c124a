/*
 * Static entry points for a lesson's download lists: each method passes the room's download info
 * straight to DownloadInfo and returns its list.
 */
package com.dradenor.yike.mvp.resourcedown.download.common;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;

import java.util.List;

/** The download lists of a lesson's resources ({@link DownloadInfo}). */
public final class DownloadDataFactory {
    private DownloadDataFactory() {
    }

    /**
     * isDownDefaultRes is passed on as it is; DownloadInfo decides what it adds.
     */
    public static List<DownloadInfo> createData(RoomDownInfoList downInfo, boolean isDownDefaultRes) {
        return DownloadInfo.createData(downInfo, isDownDefaultRes);
    }

    public static List<DownloadInfo> createLectureData(RoomDownInfoList downInfo) {
        return DownloadInfo.createLectureData(downInfo);
    }
}
