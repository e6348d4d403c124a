/*
 * Persists, per lesson, the highest signal package id seen, using a KeyValueStore entry keyed by
 * the lesson id plus a fixed suffix. Normal saves only move the stored value upward, while an end
 * save may overwrite it with a smaller nonzero id.
 */
package com.dradenor.yike.mvp.message.recover.data;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;

public class PackageIdCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void saveMaxId(String lessonId, long packagedId) {
        if (PatchProxy.proxy(new Object[]{lessonId, new Long(packagedId)}, null, changeQuickRedirect, true, 41092, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        saveMaxIdWithOverride(lessonId,packagedId,false);
    }

    public static void saveMaxIdWithOverride(String lessonId, long packagedId,boolean end){
        if (PatchProxy.proxy(new Object[]{lessonId, new Long(packagedId), new Byte(end ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 41093, new Class[]{String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Must match the key built in getMaxId, or reads and writes would use different entries.
        String key = lessonId+"_save_packageId";
        long cur = KeyValueStore.getLong(key);
        //end 忽略oldid大于newid的情况
        if (end && packagedId!=0) {
            KeyValueStore.putLong(key, packagedId);
        } else {
            //有效数据，新过旧
            if (packagedId <= cur) {
                ComponentLogger.error("PageRecover", "保存最大id cur = " + cur + ",过滤");
                return;
            }
            KeyValueStore.putLong(key, packagedId);
        }
    }

    public static long getMaxId(String lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonId}, null, changeQuickRedirect, true, 41094, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        String key = lessonId+"_save_packageId";
        return KeyValueStore.getLong(key);
    }

}
