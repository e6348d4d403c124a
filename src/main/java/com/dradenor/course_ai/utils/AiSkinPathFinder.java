/*
 * Resolves a local skin directory for a room and lesson from the cached room info. The first
 * package entry whose sourceType equals the requested type supplies a digest, which is appended to
 * the skin prefix path built by DownPathConfigBuilder. An empty string, never null, comes back
 * when the cache has no entry, the package list is absent, or nothing matches. Each public static
 * method first calls PatchProxy.proxy and returns that result instead of running its own body when
 * it reports isSupported.
 */
package com.dradenor.course_ai.utils;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.AiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.resourcedown.download.type.path.DownPathConfigBuilder;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;

public class AiSkinPathFinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes 12 as the target type; getBackSkinPath below is the same except that it passes 15.
     */
    public static String getFrontSkinPath(long roomId, long lessonId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(roomId), new Long(lessonId)}, (Object) null, changeQuickRedirect, true, 29225, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : findSkinPath(roomId, lessonId, 12);
    }

    public static String getBackSkinPath(long roomId, long lessonId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(roomId), new Long(lessonId)}, (Object) null, changeQuickRedirect, true, 29226, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : findSkinPath(roomId, lessonId, 15);
    }

    public static String findSkinPath(long roomId, long lessonId, int targetSkinType) {
        boolean hasPackageList = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(roomId), new Long(lessonId), new Integer(targetSkinType)}, (Object) null, changeQuickRedirect, true, 29227, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Looks up the cached info by both ids; a missing entry ends the search with an empty
        // string.
        LiveAiRoomInfo valueForce = (LiveAiRoomInfo) AiRoomInfoCache.instance.getValueForce(roomId, lessonId);
        if (valueForce == null) {
            return "";
        }
        // Both sourceList and its softwarePackageList must be non-null before the loop can run.
        if (!(valueForce.sourceList == null || valueForce.sourceList.softwarePackageList == null)) {
            hasPackageList = true;
        }
        if (!hasPackageList) {
            return "";
        }
        // Null entries are skipped and the first entry of the matching type wins, so later entries
        // of the same type are never reached.
        for (SourceListItem sourceListItem : valueForce.sourceList.softwarePackageList) {
            if (sourceListItem != null && sourceListItem.sourceType == targetSkinType) {
                DownPathConfigBuilder downPathConfigBuilder = new DownPathConfigBuilder();
                // A prefix P and digest d give P followed by File.separator and d, for example P/d
                // on Android.
                String path = downPathConfigBuilder.appendDownOrUnzip(false).appendSkinPre().getPath() + File.separator + sourceListItem.digest;
                ChangeSkinUtil.logger.e("AiPathFinder", "获取到课前皮肤路径：" + path);
                return path;
            }
        }
        return "";
    }

    /**
     * Joins the two values with an underscore in argument order, lessonId first: 7 and 42 give
     * "7_42".
     */
    public static String getRoomKey(long lessonId, long roomKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(roomKey)}, (Object) null, changeQuickRedirect, true, 29228, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : lessonId + "_" + roomKey;
    }
}
