/*
 * Builds a RoomDownInfoList, which lists courseware download entries, for one course and lesson,
 * from either of two sources: the cached init and preloading data, or a playback record. Each
 * builder fills list-level fields first, then one RoomDownInfo per courseware source. It writes
 * the finished list into RoomDownCache under the same course and lesson ids before returning it,
 * so later cache reads see the newest build. Each public method first asks the Robust PatchProxy;
 * when a hot patch is registered, the patch's result is returned and the body is skipped.
 */
package com.dradenor.yike.screen.cache;

import com.baidu.homework.common.net.model.v1.SingPlayback;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class RoomDownInfoBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null, and stores nothing, unless both caches hold data for the lesson and the
     * preload data has a courseware list.
     */
    public static RoomDownInfoList buildFromCache(long courseID, long lessonID) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(courseID), new Long(lessonID)}, null, changeQuickRedirect, true, 51687, new Class[]{Long.TYPE, Long.TYPE}, RoomDownInfoList.class);
        if (proxy.isSupported) {
            return (RoomDownInfoList) proxy.result;
        }

        // Only the presence of initData matters here; none of its fields are copied into the
        // result.
        TeachingInit initData = InitCache.getInstance().getValue_2(courseID, lessonID);
        TeachingPreloading preloadData = PreloadingCache.getInstance().getValueForce(courseID, lessonID);
        if (initData != null && preloadData != null && preloadData.courseWare != null) {
            RoomDownInfoList result = new RoomDownInfoList();
            result.coursewareCdnUrlListSwitch = preloadData.coursewareCdnUrlListSwitch;
            // destStatus is taken from the first courseware item alone; with an empty list it
            // keeps its default, yet the list is still built, stored and returned with no entries.
            if (preloadData.courseWare.size() > 0) {
                result.destStatus = preloadData.courseWare.get(0).destStatus;
            }
            result.courseId = courseID;
            result.lessonId = lessonID;

            // One entry per courseware item, in list order: three items give three RoomDownInfo
            // entries, with destStatus read from item 0.
            for (TeachingPreloading.CourseWareItem item :
                    preloadData.courseWare) {
                RoomDownInfoList.RoomDownInfo downInfo = new RoomDownInfoList.RoomDownInfo();
                downInfo.sourceList = item.sourceList;
                downInfo.lectureZips = item.lectureZips;
                downInfo.lectureZipMd5 = item.lectureZipMd5;
                downInfo.zipSize = item.zipSize;
                downInfo.zipUpgrade = item.zipUpgrade;
                downInfo.coursewareUrl = item.coursewareUrl;
                downInfo.lectureSwitch = item.lectureSwitch;
                downInfo.coursewareDisasterFlag = item.coursewareDisasterFlag;
                downInfo.coursewareDisasterUserSwitch = item.coursewareDisasterUserSwitch;
                downInfo.coursewareOnlineUrl = item.coursewareOnlineUrl;
                downInfo.onlineHdResourcePath = item.onlineHdResourcePath;
                downInfo.liveRoomIdList = item.liveRoomIdList;
                // fileId is computed by the entry itself, after all its other fields are set,
                // whereas buildFromPlayback copies a ready fileId from the playback.
                downInfo.fileId = downInfo.generateFileId();
                result.downInfoList.add(downInfo);
            }
            // The stored list replaces whatever RoomDownCache held for this course and lesson.
            RoomDownCache.getInstance().storeValue(courseID, lessonID, result);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Always yields exactly one entry, built from the playback fields, and stores it in
     * RoomDownCache just as buildFromCache does.
     */
    public static RoomDownInfoList buildFromPlayback(SingPlayback playback, long courseID, long lessonID) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playback, new Long(courseID), new Long(lessonID)}, null, changeQuickRedirect, true, 51688, new Class[]{SingPlayback.class, Long.TYPE, Long.TYPE}, RoomDownInfoList.class);
        if (proxy.isSupported) {
            return (RoomDownInfoList) proxy.result;
        }
        RoomDownInfoList result = new RoomDownInfoList();
        // Playback lists get a fixed destStatus of 0 instead of a value read from courseware.
        result.destStatus = 0;
        result.courseId = courseID;
        result.lessonId = lessonID;

        RoomDownInfoList.RoomDownInfo downInfo = new RoomDownInfoList.RoomDownInfo();
        downInfo.sourceList = playback.sourceList;
        downInfo.lectureZips = playback.lectureZips;
        downInfo.lectureZipMd5 = playback.lectureZipMd5;
        downInfo.zipSize = playback.zipSize;
        downInfo.zipUpgrade = playback.zipUpgrade;
        downInfo.coursewareUrl = playback.coursewareUrl;
        downInfo.lectureSwitch = playback.lectureSwitch;
        downInfo.coursewareDisasterFlag = playback.coursewareDisasterFlag;
        // The user-level disaster switch and the live room id list are not taken from the
        // playback; they are set to 0 and to a new empty list.
        downInfo.coursewareDisasterUserSwitch = 0;
        downInfo.coursewareOnlineUrl = playback.coursewareOnlineUrl;
        downInfo.onlineHdResourcePath = playback.onlineHdResourcePath;
        downInfo.liveRoomIdList = new ArrayList<>();
        downInfo.fileId = playback.fileId;
        result.downInfoList.add(downInfo);
        RoomDownCache.getInstance().storeValue(courseID, lessonID, result);
        return result;
    }
}
