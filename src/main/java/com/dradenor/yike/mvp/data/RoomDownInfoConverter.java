/*
 * Builds a lesson's courseware download list (RoomDownInfoList) from one of three sources: the
 * cached live preloading data, a pre-class preload answer, or a playback record. The live and
 * playback builders also store their list in RoomDownCache under the course and lesson ids, while
 * the pre-class builder only returns its list. getCurrentFileId reads that cache to pick the file
 * id of the courseware for the lesson's current live room. It therefore yields "" until one of the
 * storing builders has run for that lesson.
 */
package com.dradenor.yike.mvp.data;

import com.baidu.homework.common.net.model.v1.Playback;
import com.baidu.homework.common.net.model.v1.PreDownloadSurceList;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a lesson's courseware data (live preloading data or playback) into its download list and
 * keeps it in {@link RoomDownCache}; the file id of the lesson's current courseware names its
 * download folders.
 */
public final class RoomDownInfoConverter {
    private RoomDownInfoConverter() {
    }

    /** The download list of a live lesson from its cached preloading data; null without it. */
    public static RoomDownInfoList createPreloadData(long courseId, long lessonId) {
        TeachingPreloading preload = PreloadingCache.getInstance().getValueForce(courseId, lessonId);
        // Without preloading data or a courseware list, nothing is built and the cache is not
        // written, so an earlier cached list for the lesson is left as it was.
        if (preload == null || preload.courseWare == null) {
            return null;
        }
        RoomDownInfoList result = new RoomDownInfoList();
        result.courseId = courseId;
        result.lessonId = lessonId;
        result.coursewareCdnUrlListSwitch = preload.coursewareCdnUrlListSwitch;
        result.mixRoomStepType = preload.mixRoomStepType;
        result.resourceSplitConfig = preload.resourceSplitConfig;
        result.downloadVolume = preload.downloadVolume;
        result.lastSendTid = preload.lastSendTid;
        // Only the first courseware's destStatus becomes the list's status; an empty courseWare
        // list leaves destStatus at its default and still produces an empty list that gets cached.
        boolean first = true;
        for (TeachingPreloading.CourseWareItem item : preload.courseWare) {
            if (first) {
                result.destStatus = item.destStatus;
                first = false;
            }
            RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
            // These are reference assignments, so each entry shares the same source, package and
            // room-id list objects as the preloading item it came from.
            info.sourceList = item.sourceList;
            info.lectureZips = item.lectureZips;
            info.lectureZipMd5 = item.lectureZipMd5;
            info.zipSize = item.zipSize;
            info.zipUpgrade = item.zipUpgrade;
            info.coursewareUrl = item.coursewareUrl;
            info.lectureSwitch = item.lectureSwitch;
            info.coursewareDisasterFlag = item.coursewareDisasterFlag;
            info.coursewareDisasterUserSwitch = item.coursewareDisasterUserSwitch;
            info.coursewareOnlineUrl = item.coursewareOnlineUrl;
            info.onlineHdResourcePath = item.onlineHdResourcePath;
            info.liveRoomIdList = item.liveRoomIdList;
            info.softwarePackageList = item.softwarePackageList;
            info.resourcePackageList = item.resourcePackageList;
            info.veinPackageList = item.veinPackageList;
            // This builder always generates the file id, whereas the pre-class and playback
            // builders keep a non-empty server file id and generate one only when it is null or
            // "".
            info.fileId = info.generateFileId();
            result.downInfoList.add(info);
        }
        // getCurrentFileId reads the list stored here under the same course and lesson ids.
        RoomDownCache.getInstance().storeValue(courseId, lessonId, result);
        return result;
    }

    /**
     * The download list of a lesson to preload before it starts, from the preload answer: one
     * entry per courseware with its resources.
     */
    public static RoomDownInfoList createPreloadData(PreDownloadSurceList preload) {
        // A null answer or one without a lessonList gives null; this overload never touches
        // RoomDownCache, so getCurrentFileId does not see its result.
        if (preload == null || preload.lessonList == null) {
            return null;
        }
        RoomDownInfoList result = new RoomDownInfoList();
        result.courseId = preload.courseId;
        result.lessonId = preload.lessonId;
        // Running sum of every item's totalResourceSize; for example, items of 1200 and 800 give a
        // serverTotalResourceSize of 2000.
        long totalKb = 0;
        for (PreDownloadSurceList.LessonListItem item : preload.lessonList) {
            RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
            info.coursewareUrl = item.coursewareUrl;
            info.liveRoomIdList = item.liveRoomIdList;
            List<SourceListItem> sources = new ArrayList<>();
            // A missing resourceDownloadList still gives the entry an empty, non-null sourceList.
            if (item.resourceDownloadList != null) {
                for (PreDownloadSurceList.LessonListItem.ResourceDownloadListItem resource : item.resourceDownloadList) {
                    SourceListItem source = new SourceListItem();
                    source.sourceType = resource.sourceType;
                    source.url = resource.url;
                    source.digest = resource.digest;
                    source.tid = resource.tid;
                    source.appType = resource.appType;
                    source.h5AppVersion = resource.h5AppVersion;
                    source.resourceSize = resource.resourceSize;
                    sources.add(source);
                }
            }
            info.sourceList = sources;
            // A non-empty server file id wins; for example, "abc" is kept, while null or "" falls
            // back to generateFileId().
            info.fileId = item.fileId != null && !item.fileId.isEmpty() ? item.fileId : info.generateFileId();
            totalKb += item.totalResourceSize;
            result.downInfoList.add(info);
        }
        result.serverTotalResourceSize = totalKb;
        return result;
    }

    /** The download list of a lesson's playback: one courseware entry. */
    public static RoomDownInfoList createPlayback(Playback playback, long courseId, long lessonId) {
        if (playback == null) {
            return null;
        }
        RoomDownInfoList result = new RoomDownInfoList();
        // A playback has exactly one courseware, with destStatus 0 and the per-user disaster
        // switch forced to 0.
        result.destStatus = 0;
        result.courseId = courseId;
        result.lessonId = lessonId;
        RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
        info.coursewareUrl = playback.coursewareUrl;
        info.lectureSwitch = playback.lectureSwitch;
        info.coursewareDisasterFlag = playback.coursewareDisasterFlag;
        info.coursewareDisasterUserSwitch = 0;
        info.coursewareOnlineUrl = playback.coursewareOnlineUrl;
        info.onlineHdResourcePath = playback.onlineHdResourcePath;
        info.fileId = playback.fileId != null && !playback.fileId.isEmpty() ? playback.fileId : info.generateFileId();
        result.downInfoList.add(info);
        // Cached like the live list, so getCurrentFileId works for playback lessons too.
        RoomDownCache.getInstance().storeValue(courseId, lessonId, result);
        return result;
    }

    /**
     * File id of the courseware of the lesson's current room: the entry listing that room, else
     * the first one; "" before the lesson's list was made.
     */
    public static String getCurrentFileId(long courseId, long lessonId) {
        RoomDownInfoList list = RoomDownCache.getInstance().getValue(courseId, lessonId);
        // No cached list, or an empty one, gives "" rather than null.
        if (list == null || list.downInfoList == null || list.downInfoList.isEmpty()) {
            return "";
        }
        // For example, with current room 7 and entries listing [3] and [7, 9], the second entry's
        // file id is returned; if no entry lists 7, the first entry's file id is used.
        long liveRoomId = RoomData.getLiveRoomId(courseId, lessonId);
        for (RoomDownInfoList.RoomDownInfo info : list.downInfoList) {
            if (info.liveRoomIdList != null && info.liveRoomIdList.contains(liveRoomId)) {
                // A matching entry whose fileId is null yields "" here and does not fall through
                // to the first entry.
                return info.fileId == null ? "" : info.fileId;
            }
        }
        String fileId = list.downInfoList.get(0).fileId;
        return fileId == null ? "" : fileId;
    }
}
