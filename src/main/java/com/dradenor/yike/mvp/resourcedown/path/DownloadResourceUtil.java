/*
 * Static helpers for offline resource download. Two checks scan a resource list for both source
 * types 21 and 83. Two pairs of methods store per-lesson booleans in KeyValueStore under keys
 * built from a prefix plus the lessonId. The split-config flag is also copied to a static field,
 * so isSplitConfigEnabled uses either the stored per-lesson value or the last value set in this
 * process. Each method first lets PatchProxy handle the call and returns its result if it is
 * supported.
 */
package com.dradenor.yike.mvp.resourcedown.path;

import com.baidu.homework.common.net.model.v1.PreDownloadSurceList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.common.store.KeyValueStore;

import java.util.List;

/**
 * 离线下载资源相关工具类
 */

public class DownloadResourceUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("RecoverV2_W", true);
    /**
     * This flag is process-wide and not keyed by lesson. It keeps the value from the latest
     * setSplitConfigEnabled call for any lesson, and it is lost when the process ends.
     */
    private static boolean configSplitEnabled;

    /**
     * Returns true only when at least one item has sourceType 21 and at least one has sourceType
     * 83, in any order. For example, [21, 5, 83] gives true, [21, 21] gives false, and a null or
     * empty list gives false.
     */
    public static boolean checkHas83And21(List<PreDownloadSurceList.LessonListItem.ResourceDownloadListItem> series) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{series}, null, changeQuickRedirect, true, 49179, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isChange = false;
        boolean has83 = false;
        boolean has21 = false;
        if (series != null && series.size() > 0) {
            for (int i = 0; i < series.size(); i++) {
                if (series.get(i).sourceType == 21) {
                    has21 = true;
                }
                if (series.get(i).sourceType == 83) {
                    has83 = true;
                }
            }
        }
        logger.e("DownloadResourceUtil", "checkHas83And21 hasQte:" + has21 + ",hasNaCpk" + has83);
        if (has83 && has21) {
            isChange = true;
        }
        return isChange;
    }

    /**
     * Runs the same check as checkHas83And21, but over SourceListItem entries.
     */
    public static boolean checkHas83And21EnterClass(List<SourceListItem> series) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{series}, null, changeQuickRedirect, true, 49180, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isChange = false;
        boolean has83 = false;
        boolean has21 = false;
        if (series != null && series.size() > 0) {
            for (int i = 0; i < series.size(); i++) {
                if (series.get(i).sourceType == 21) {
                    has21 = true;
                }
                if (series.get(i).sourceType == 83) {
                    has83 = true;
                }
            }
        }
        logger.e("DownloadResourceUtil", "checkHas83And21EnterClass hasQte:" + has21 + ",hasNaCpk" + has83);
        if (has83 && has21) {
            isChange = true;
        }
        return isChange;
    }

    public static void setNeedDownInClass(long lessonId, boolean isNeed) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Byte(isNeed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49181, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The key includes the lessonId, so each lesson keeps its own flag. isNeedDownInClass
        // reads back the same key.
        KeyValueStore.putBoolean("resource_split_need_down_inclass_" + lessonId, isNeed);
    }

    public static boolean isNeedDownInClass(long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 49182, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return KeyValueStore.getBoolean("resource_split_need_down_inclass_" + lessonId);
    }

    public static boolean isSplitConfigEnabled(long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 49183, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true when this lesson's stored flag is set or when the static field is true. As
        // a result, enabling any lesson earlier in the process enables this check for every
        // lesson.
        return KeyValueStore.getBoolean("resource_split_config_" + lessonId) || configSplitEnabled;
    }

    public static void setSplitConfigEnabled(long lessonId, boolean isEnabled) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Byte(isEnabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49184, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        configSplitEnabled = isEnabled;
        KeyValueStore.putBoolean("resource_split_config_" + lessonId, isEnabled);
    }

}
