/*
 * Returns the pixel size of the default display, read through the application context's window
 * manager.
 */
package com.dradenor.imp.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * <p>
 * 屏幕尺寸工具类
 * </p>
 *
 */
public class ScreenSizeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取屏幕尺寸
     * @return 屏幕宽高
     */
    public static Point getRealScreenSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30842, new Class[0], Point.class);
        if (proxy.isSupported) {
            return (Point) proxy.result;
        }
        Point point = new Point();
        // Any exception leaves the point at its default 0 x 0, so a zero size means the lookup
        // failed.
        try {
            WindowManager windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            // From API 17, getRealSize reports the whole display including system bar areas; older
            // versions fall back to getSize, which leaves them out.
            if (Build.VERSION.SDK_INT >= 17) {
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                windowManager.getDefaultDisplay().getSize(point);
            }
        } catch (Exception unused) {
        }
        return point;
    }
}
