/*
 * Decides whether the running device needs the special-size layout, through the single shared
 * INSTANCE (the constructor is private). A device qualifies when its model string contains the
 * fixed model text checked below; otherwise DensityUtil.isSpecialScreen(context) decides.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Build;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.animation2.AiBxConstants;

/**
 * AI伴学设备判断适配
 */
public final class AiBxDeviceType {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final AiBxDeviceType INSTANCE = new AiBxDeviceType();

    private AiBxDeviceType() {
    }

    /**
     * 判断当前设备是否为特殊尺寸设备
     *
     * @param context 上下文
     * @return boolean
     */
    public final boolean isSpecialDevice(Context context) {
        // When PatchProxy reports isSupported, its boxed result is returned in place of the body;
        // the proxied methods in these files all open this way.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 43364, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The match is case-sensitive (ignoreCase is false) and can be anywhere in Build.MODEL; a
        // match logs the model and skips the screen check.
        if (StringsKt.contains((CharSequence) Build.MODEL, "KJR-W09", false)) {
            AiBxConstants.logger.i("AiBxDeviceTypeUtil", Build.MODEL);
            return true;
        }
        return DensityUtil.isSpecialScreen(context);
    }
}
