/*
 * Finds the local folder for a preloaded source of a given type in a lesson. findSourcePath reads
 * the TeachingPreloading entry for the course and lesson from PreloadingCache. It scans each
 * courseware item's source list for the first item with the wanted sourceType and appends that
 * item's digest to a base path from DownPathConfigBuilder. The two getters only fix sourceType to
 * 12 or 15.
 */
package com.dradenor.yike.mvp.resourcedown.util;

import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.resourcedown.download.type.path.DownPathConfigBuilder;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;

public class PathFinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String getFirstSourcePath(long courseId, long lessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessionId)}, null, changeQuickRedirect, true, 49734, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return findSourcePath(courseId,lessionId,12);
    }

    public static String getSecondSourcePath(long courseId, long lessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessionId)}, null, changeQuickRedirect, true, 49735, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return findSourcePath(courseId,lessionId,15);
    }

    public static String findSourcePath(long courseId, long lessionId,int sourceType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessionId),new Integer(sourceType)}, null, changeQuickRedirect, true, 49736, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        PreloadingCache preloadingCache = PreloadingCache.getInstance();
        TeachingPreloading teachingPreloading = (TeachingPreloading) preloadingCache.getValueForce(courseId, lessionId);
        // A missing cache entry or one without courseWare falls through to the empty-string
        // result.
        if (teachingPreloading != null && teachingPreloading.courseWare != null) {
            for (TeachingPreloading.CourseWareItem courseWareItem : teachingPreloading.courseWare) {
                if (courseWareItem.sourceList != null && courseWareItem.sourceList.size() > 0) {
                    for (SourceListItem sourceListItem : courseWareItem.sourceList) {
                        // Null items are skipped; the first match in courseware order wins even if
                        // later items share the type.
                        if (sourceListItem != null && sourceListItem.sourceType == sourceType) {
                            // Base path from the builder (appendDownOrUnzip(false) then
                            // appendSkinPre) joined by the platform separator with the digest,
                            // e.g. base/abc123 for digest abc123.
                            String finalPath = new DownPathConfigBuilder().appendDownOrUnzip(false).appendSkinPre().getPath() + File.separator + sourceListItem.digest;
                            ChangeSkinUtil.logger.e("PathFinder","获取到课前皮肤路径："+finalPath);
                            return finalPath;
                        }
                    }
                }
            }
        }
        // No match gives an empty string rather than null, so callers should check with an
        // emptiness test.
        return "";
    }
}
