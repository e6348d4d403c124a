/*
 * Provides one shared, eagerly created cache of DownloadPlan values. Each entry's key is derived
 * from a course id and a lesson id.
 */
package com.dradenor.yike.mvp.resourcedown.download.type.cache;

import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SplitRoomDownCache extends BaseCache<DownloadPlan> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static SplitRoomDownCache instance = new SplitRoomDownCache();

    private SplitRoomDownCache(){}

    public static SplitRoomDownCache getInstance(){
        return instance;
    }

    @Override
    public String getKey(long courseId, long lessonId){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this,
                changeQuickRedirect, false, 49222, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For courseId 12 and lessonId 34 the key is split_in_room_down_12_34. The underscore
        // between the ids keeps pairs such as 1,23 and 12,3 apart.
        return "split_in_room_down_" + courseId + "_" + lessonId;
    }
}
