/*
 * Gives other modules split-room helpers through an ARouter route. It can update the finish-box
 * flag in the preloading cache for a course and lesson, recognise MVP host activities, read the
 * live room id from such a host, and check a per-class switch. applySplit reads the cached
 * TeachingPreloading entry for the course and lesson pair, changes it and writes it back.
 * getSplitId casts its argument to MvpHost without a check, so it expects an activity that
 * isSplitActive accepts.
 */
package com.dradenor.yike.mvp.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.in.common.ICommonSplitService;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;

@Route(path = "/mvp/common_split")
public class CommonSplitServiceImpl implements ICommonSplitService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override // com.syronix.airclass.services.in.common.ICommonSplitService
    public void applySplit(long courseId, long lessonId, int isFinishBox) {
        // A Robust hot-fix patch, when present, takes over the call and the body is skipped.
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Integer(isFinishBox)}, this, changeQuickRedirect, false, 49861, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Read-modify-write: the entry is changed in place and then stored again under the same
        // course and lesson key, so the cache holds the new flag value.
        TeachingPreloading teachingPreloading = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(courseId, lessonId);
        teachingPreloading.mixRoomVideoInfo.isFinishBox = isFinishBox;
        PreloadingCache.getInstance().storeValue(courseId, lessonId, teachingPreloading);
    }

    @Override // com.syronix.airclass.services.in.common.ICommonSplitService
    public boolean isSplitActive(Activity activity) {
        // This method has no patch hook, and a null activity gives false because instanceof fails.
        return activity instanceof MvpHost;
    }

    @Override // com.syronix.airclass.services.in.common.ICommonSplitService
    public long getSplitId(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49862, new Class[]{Activity.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // The cast throws ClassCastException for an activity that is not an MvpHost, so callers
        // should check isSplitActive first.
        MvpData mvpData = ((MvpHost) activity).getMvpData();
        // A host with no MvpData yet gives 0 instead of a room id.
        if (mvpData == null) {
            return 0L;
        }
        return mvpData.liveRoomId;
    }

    @Override // com.syronix.airclass.services.in.common.ICommonSplitService
    public boolean isSplitEnabled(long courseId, long lessonId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 49863, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The result is the SCORE_PERMISSION class switch for this course and lesson.
        return ClassSwitchHelper.isSwitchOpen(courseId, lessonId, SwitchKey.SCORE_PERMISSION);
    }
}
