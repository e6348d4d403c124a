/*
 * Converts a dp size to pixels and shrinks it in proportion on screens no wider than 1280 px,
 * while wider screens keep the plain dp conversion. The class is static and stateless.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.helper;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 屏幕缩放工具类
 * 将UI尺寸按照1280标准屏进行等比例缩放
 * 单一职责：处理屏幕适配中的尺寸缩放
 */
public class ScreenScaler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 标准屏幕宽度 1280px */
    private static final int STANDARD_SCREEN_WIDTH = 1280;

    /**
     * 屏幕适配缩放：
     * <ul>
     *   <li>屏幕宽度 > 1280px：使用原始DP值，无需缩放</li>
     *   <li>屏幕宽度 <= 1280px：按 屏幕宽度/1280 的比例缩放DP值转换后的像素</li>
     * </ul>
     *
     * @param dpValue DP值
     * @return 缩放后的像素值
     */
    public static int scaleToScreen(int dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(dpValue)}, null, changeQuickRedirect, true, 44980,
                new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int screenWidth = DensityUtil.getScreenWidth();
        if (screenWidth > STANDARD_SCREEN_WIDTH) {
            return DensityUtil.dp2px((float) dpValue);
        }
        // Float division keeps the ratio fractional, and the product is then truncated to int.
        // Example: width 960 and dp2px giving 200 yield 0.75 × 200 = 150. At exactly 1280 the
        // ratio is 1, which matches the unscaled result.
        return (int) ((screenWidth / (float) STANDARD_SCREEN_WIDTH) * DensityUtil.dp2px((float) dpValue));
    }
}
