/*
 * Caches per-lesson offline step records through BaseCache, keyed by course id and lesson id.
 * getValue goes through getStep, which reads via getValueForce and casts the result to
 * OfflineStepInfo. getKey defines the storage key format. One eagerly created instance is shared
 * through getInstance, since the constructor is private.
 */
package com.dradenor.yike.mvp.offline.repository.cache;

import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.model.OfflineStepInfo;

import java.io.Serializable;

public class OfflineStepCache extends BaseCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static OfflineStepCache instance = new OfflineStepCache();

    @Override
    public Serializable getValue(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 42018, new Class[]{Long.TYPE, Long.TYPE}, Serializable.class);
        if (result.isSupported) {
            return (Serializable) result.result;
        }
        // Routes through getStep, so a patch on either method takes effect and the result is
        // typed.
        return getStep(courseId, lessonId);
    }

    private OfflineStepCache() {
    }

    public OfflineStepInfo getStep(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 42016, new Class[]{Long.TYPE, Long.TYPE}, OfflineStepInfo.class);
        if (result.isSupported) {
            return (OfflineStepInfo) result.result;
        }
        // A stored value of another type makes this cast throw ClassCastException; null passes
        // through unchanged.
        return (OfflineStepInfo) getValueForce(courseId, lessonId);
    }

    public static OfflineStepCache getInstance() {
        return instance;
    }

    @Override
    public String getKey(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 42017, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: courseId 12 and lessonId 345 give off_step_12_345. Changing this format leaves
        // values stored under the old keys unreachable.
        return "off_step_" + courseId + "_" + lessonId;
    }
}
