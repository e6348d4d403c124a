/*
 * Returns the layout scale value. Devices that AiBxDeviceType reports as special get a value
 * derived from 623 converted units, and all others get 360 converted units.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import android.content.Context;

import com.baidu.homework.livecommon.dimen.DimenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * AI伴学 Layout 尺寸缩放方案
 */
public final class AiBxLayoutScale {
   public static ChangeQuickRedirect changeQuickRedirect;

    public static final AiBxLayoutScale INSTANCE = new AiBxLayoutScale();

    private AiBxLayoutScale() {
    }

    public final float getScale(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 43402, new Class[]{Context.class}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        // The special branch divides DimenUtil.toPx(623) by 1.125, so a converted 900 gives 800.0;
        // the other branch uses DimenUtil.toPxFloat(360) unchanged.
        return AiBxDeviceType.INSTANCE.isSpecialDevice(context) ? DimenUtil.toPx(623) / 1.125f : DimenUtil.toPxFloat(360);
    }

}
