/*
 * Computes layout sizes from the display size. The raw screen width and height are kept in the
 * static cachedSize. That cache is filled lazily from DisplayMetrics on first read or set directly
 * through cacheScreenSize and setScreenSize, and it is never reset to null. getScreenSize fits a
 * 16:9 box to the screen's long and short sides, so orientation does not matter. getBarSize scales
 * from that box, and the available and content sizes subtract the bar size and dimension resources
 * from it.
 */
package com.dradenor.yike.mvp.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first size read or explicit set. After that, the lazy path never measures
     * again, so only cacheScreenSize updates it.
     */
    private static Size cachedSize;

    public static Size getAvailableSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50539, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        Size size = new Size();
        Size screenSize = getScreenSize();
        Size barSize = getBarSize();
        // Example: for a 1600x900 box with a 1281x722 bar, the width is 1600 - 1281 = 319 minus
        // the three dimension values.
        size.setHeight(screenSize.getHeight());
        // raw numbers are dimension resource ids
        size.setWidth(screenSize.getWidth() - barSize.getWidth() - getDimenPixels(2131165902) - getDimenPixels(2131165903) - getDimenPixels(2131165908));
        return size;
    }

    public static Size getScreenSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50540, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        Size size = new Size();
        // The first of these calls fills the cache, and the later ones read it.
        int max = Math.max(getScreenHeight(), getScreenWidth());
        int min = Math.min(getScreenHeight(), getScreenWidth());
        // This checks whether the long:short ratio is wider than 16:9. For 2340x1080, 21060 >
        // 17280, so height is 1080 and width is 1080*16/9 = 1920. For 1280x800, 11520 <= 12800, so
        // width is 1280 and height is 720.
        if (max * 9 > min * 16) {
            size.setHeight(min);
            size.setWidth((size.getHeight() * 16) / 9);
        } else {
            size.setWidth(max);
            size.setHeight((size.getWidth() * 9) / 16);
        }
        return size;
    }

    public static Size getBarSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50541, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        Size size = new Size();
        // Integer division truncates. A box height of 900 gives 260100/360 = 722.
        int height = (getScreenSize().getHeight() * 289) / 360;
        size.setHeight(height);
        // Width comes from the truncated height, so 722 gives 370386/289 = 1281.
        size.setWidth((height * 513) / 289);
        return size;
    }

    public static Size getContentSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50542, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        Size size = new Size();
        Size barSize = getBarSize();
        size.setWidth(barSize.getWidth());
        // raw numbers are dimension resource ids
        size.setHeight(getScreenSize().getHeight() - barSize.getHeight() - getDimenPixels(2131165906) - getDimenPixels(2131165907) - getDimenPixels(2131165904));
        return size;
    }

    public static int getDimenPixels(int dimenId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(dimenId)}, null, changeQuickRedirect, true, 50544, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The float pixel value from getDimension is truncated toward zero by the cast, so 10.7
        // becomes 10.
        return (int) LiveContext.getAppContext().getResources().getDimension(dimenId);
    }

    public static int getScreenWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50545, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        ensureScreenSizeCached();
        int width = cachedSize.getWidth();
        // the model checks below do not change the returned width
        if (!Build.MODEL.contains("SCM-W09") && !Build.MODEL.contains("SCM-AL09") && !Build.MODEL.contains("MRX-W09")
                && !Build.MODEL.contains("MRX-AL09") && !Build.MODEL.contains("MRX-W19")
                && !Build.MODEL.contains("MRX-AL19") && !Build.MODEL.contains("CMR-W19")
                && !Build.MODEL.contains("CMR-AL19") && !Build.MODEL.contains("CMR-W09")
                && !Build.MODEL.contains("CMR-AL09") && !Build.MODEL.contains("VDR-W09")
                && !Build.MODEL.contains("VDR-AL09") && !Build.MODEL.contains("SHT-W09")) {
            Build.MODEL.contains("SHT-AL09");
        }
        if (!Build.MODEL.contains("BAH2-AL10") && !Build.MODEL.contains("BLN-AL20")
                && !Build.MODEL.contains("AGS2-W09HN") && !Build.MODEL.contains("AGS2-AL00HN")
                && !Build.MODEL.contains("BAH2-W10") && !Build.MODEL.contains("AGS2-AL00")
                && !Build.MODEL.contains("HDN-W09") && !Build.MODEL.contains("BAH2-W09")
                && !Build.MODEL.contains("BAH-W09") && !Build.MODEL.contains("BAH-AL00")) {
            Build.MODEL.contains("AGS2-W09");
        }
        return width;
    }

    public static int getScreenHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50546, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        ensureScreenSizeCached();
        // Returns the height exactly as cached, without the 16:9 fitting.
        return cachedSize.getHeight();
    }

    private static void ensureScreenSizeCached() {
        // Measures only when nothing is cached yet, which makes the first caller's display state
        // decide the cached values.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50547, new Class[0], Void.TYPE).isSupported || cachedSize != null) {
            return;
        }
        DisplayMetrics metrics = getDisplayMetrics();
        // The width and height are stored as reported at that moment, so the orientation at first
        // use decides which side is called width.
        cacheScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static DisplayMetrics getDisplayMetrics() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50548, new Class[0], DisplayMetrics.class);
        if (result.isSupported) {
            return (DisplayMetrics) result.result;
        }
        // Prefers the current activity and falls back to the application context when none is
        // available.
        Context activity = LiveContext.getCurrentActivity() != null ? LiveContext.getCurrentActivity() : LiveContext.getAppContext();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 17) {
            // On API 17 and above, getRealMetrics reports the full display size without
            // subtracting system decorations.
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static void cacheScreenSize(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 50549, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (cachedSize == null) {
            // The Size object is created once and then updated in place on later calls.
            cachedSize = new Size();
        }
        cachedSize.setWidth(width);
        cachedSize.setHeight(height);
    }

    public static int getDimensionPixel(int dimenId) {
        // Delegates to getDimenPixels, so the result is truncated the same way.
        return getDimenPixels(dimenId);
    }

    public static int getDimensionPixelSize(int dimenId) {
        // Also delegates to getDimenPixels, so it truncates rather than rounding.
        return getDimenPixels(dimenId);
    }

    /** Same as {@link #cacheScreenSize(int, int)}. */
    public static void setScreenSize(int width, int height) {
        cacheScreenSize(width, height);
    }
}
