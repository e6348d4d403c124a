/*
 * Builds offline-resource settings and collects resource source types for a course lesson.
 * putOfflineSourcePath writes a base URL for the lesson's local resource folder into a JSON object
 * and marks that object offline. collectSourceTypes reads the lesson's cached download info from
 * RoomDownCache. It returns the distinct source types that pass ResourceTypes.isRange110Or400.
 * recordSourceType keeps a separate process-wide list in the static sourceTypes field, which
 * getSourceTypes hands out directly; collectSourceTypes neither reads nor writes that list.
 */
package com.dradenor.yike.mvp.mix.ppt;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;
import com.dradenor.yike.mvp.resourcedown.path.offline.DownloadPathResolver;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.util.PlayerConfig2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PptSourceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every caller for the life of the class; entries are unique and stay in the order
     * recordSourceType first saw them.
     */
    private static List<Integer> sourceTypes = new ArrayList<>();

    /**
     * Returns the object it was given, or a new one when given null. On a JSONException the stack
     * trace is printed and the partly filled object is still returned.
     */
    public static JSONObject putOfflineSourcePath(JSONObject json, long courseId, long lessonId) {
        // When a Robust patch is active for this method, its result is returned and the body below
        // is skipped; the other methods open with the same guard.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json, new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 41295, new Class[]{JSONObject.class, Long.TYPE, Long.TYPE}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            String coursePath = ResourcePathHelper.getCoursePath(courseId, lessonId);
            boolean isOfflineMode = OfflineCacheHolder.Companion.getInstance().isOfflineMode();
            String str = coursePath;
            // Offline mode swaps the per-lesson course path for the common bundle path from
            // DownloadPathResolver, though the course path is still computed first.
            if (isOfflineMode) {
                str = DownloadPathResolver.resolveCommonBundlePath(courseId, lessonId);
            }
            if (PlayerConfig2.isCustomProtocolEnabled()) {
                json.put("interactSourcePath", "zybliveprotocol://" + str + File.separator);
            } else {
                json.put("interactSourcePath", "file://" + str + File.separator);
            }
            // Written after the path, so a failure while writing the path leaves this flag out.
            json.put("offline", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Every call is logged, repeats included; the value is stored only the first time it appears.
     */
    public static void recordSourceType(int sourceType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sourceType)}, null, changeQuickRedirect, true, 41296, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.log("MixCollectSourceType：" + sourceType);
        if (sourceTypes == null) {
            sourceTypes = new ArrayList();
        }
        if (sourceTypes.contains(Integer.valueOf(sourceType))) {
            return;
        }
        sourceTypes.add(Integer.valueOf(sourceType));
    }

    public static List<Integer> getSourceTypes() {
        return sourceTypes;
    }

    /**
     * Returns a new list on each call. The list is empty when the cache holds nothing for the
     * lesson or no entry matches the current file id.
     */
    public static List<Integer> collectSourceTypes(long courseId, long lessonId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 41298, new Class[]{Long.TYPE, Long.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList result = new ArrayList();
        String currentFileId = RoomDownInfoConverter.getCurrentFileId(courseId, lessonId);
        RoomDownInfoList roomDownInfoList = RoomDownCache.getInstance().getValue(courseId, lessonId);
        RoomDownInfoList.RoomDownInfo roomDownInfo = null;
        if (roomDownInfoList != null) {
            List<RoomDownInfoList.RoomDownInfo> downInfoList = roomDownInfoList.downInfoList;
            // The loop does not stop at a match, so if several entries share the current file id,
            // the last one is used.
            for (int i = 0; i < downInfoList.size(); i++) {
                RoomDownInfoList.RoomDownInfo candidate = downInfoList.get(i);
                if (candidate.fileId.equals(currentFileId)) {
                    roomDownInfo = candidate;
                }
            }
            // resourceSplitConfig picks which list of the matched entry is read:
            // softwarePackageList when set, sourceList otherwise. Both branches filter and
            // deduplicate the same way.
            if (roomDownInfoList.resourceSplitConfig) {
                if (roomDownInfo != null && roomDownInfo.softwarePackageList != null && roomDownInfo.softwarePackageList.size() > 0) {
                    for (int index = 0; index < roomDownInfo.softwarePackageList.size(); index++) {
                        int sourceType = roomDownInfo.softwarePackageList.get(index).sourceType;
                        // Keeps first-seen order without duplicates; for example, accepted types
                        // [a, b, a] give [a, b]. The logged index is the position in the package
                        // list, not in the result.
                        if (ResourceTypes.isRange110Or400(sourceType) && !result.contains(Integer.valueOf(sourceType))) {
                            result.add(Integer.valueOf(sourceType));
                            EnterRoomStatistics.log("split MixCollectSourceType：" + index + "=" + sourceType);
                        }
                    }
                }
            } else {
                boolean hasSources = roomDownInfo != null && roomDownInfo.sourceList != null && roomDownInfo.sourceList.size() > 0;
                if (hasSources) {
                    for (int index = 0; index < roomDownInfo.sourceList.size(); index++) {
                        int sourceType = roomDownInfo.sourceList.get(index).sourceType;
                        if (ResourceTypes.isRange110Or400(sourceType) && !result.contains(Integer.valueOf(sourceType))) {
                            result.add(Integer.valueOf(sourceType));
                            EnterRoomStatistics.log("MixCollectSourceType：" + index + "=" + sourceType);
                        }
                    }
                }
            }
        }
        return result;
    }
}
