/*
 * Recovers compensating hybrid signals by passing the activity, lesson id, sign and signal list
 * unchanged to NetPayResultStatus; init does no setup.
 */
package com.dradenor.yike.mvp.container.service;

import android.content.Context;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalItem2;
import com.dradenor.yike.mvp.container.util.NetPayResultStatus;

import java.util.List;

/**
 * @description: Hybrid信令恢复
 */
public final class InteractSignalRecoverServiceImpl implements InteractSignalsRecoverService  {
    /**
     * Patch hook read by PatchProxy; when an installed patch supports recoverSignals, the patch
     * runs instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void recoverSignals(LiveBaseActivity activity, long lessonId, long sign, List<SignalItem2> notifyList) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(lessonId), new Long(sign), notifyList}, this, changeQuickRedirect, false, 39399, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The raw List cast lets the typed SignalItem2 list pass to the static helper without
        // conversion.
        NetPayResultStatus.recoverSignals(activity, lessonId, sign, (List) notifyList);
    }
}
