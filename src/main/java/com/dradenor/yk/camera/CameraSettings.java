/*
 * Holds process-wide camera state and helpers: feature queries on Camera.Parameters, plus size
 * selection that records its results in static Points. getDisplaySize fills SCREEN_SIZE,
 * getPreviewSize fills PREVIEW_SIZE using the orientation set by setOrientation, and
 * getPictureSize fills PICTURE_SIZE and logs all three, so calling them in that order gives a
 * complete log line. Size picking itself is delegated to a CameraSizeSelector through the
 * BaseSizeSelector field. Most methods first ask PatchProxy, and when it reports isSupported, its
 * result is returned instead of running the body.
 */
package com.dradenor.yk.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.ApkInstaller;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yk.camera.size.BaseSizeSelector;
import com.dradenor.yk.camera.size.CameraSizeSelector;
import com.dradenor.yk.log.YkLogger;

import java.util.Comparator;
import java.util.List;

public class CameraSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SizeComparator sizeComparator = new SizeComparator();
    /**
     * Read by isLandscape, where only the value 1 counts as landscape; getPreviewSize treats every
     * other value as portrait.
     */
    public static int orientation = 0;
    private static boolean initialized = false;
    private static BaseSizeSelector sizeSelector = new CameraSizeSelector();
    /**
     * PICTURE_SIZE and PREVIEW_SIZE stay at 0,0 until getPictureSize and getPreviewSize set them,
     * and getPictureSize logs whatever they hold at that moment.
     */
    private static Point PICTURE_SIZE = new Point();
    private static Point PREVIEW_SIZE = new Point();
    public static Point SCREEN_SIZE = new Point();
    public static Point SCREEN_SIZE_EXPANSION = new Point();
    /**
     * Five density-independent pixels, converted to pixels once when the class is loaded.
     */
    public static int paddingPx = DensityUtil.dp2px(5.0F);
    public static int previewOffset = 0;
    private static int lastIndex = 0;

    public static void setOrientation(int orientation) {
        CameraSettings.orientation = orientation;
    }

    public static boolean isLandscape() {
        return orientation == 1;
    }

    /**
     * Returns false for null parameters or when the supported focus mode list is null; otherwise
     * it is true only if that list contains the continuous-picture mode.
     */
    public static boolean supportsContinuousFocus(Camera.Parameters parameters) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parameters}, null, changeQuickRedirect, true, 52981, new Class[]{Camera.Parameters.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (parameters == null) {
            return false;
        } else {
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            return supportedFocusModes != null && supportedFocusModes.contains("continuous-picture");
        }
    }

    public static boolean isZoomSupported(Camera.Parameters parameters) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parameters}, null, changeQuickRedirect, true, 52982, new Class[]{Camera.Parameters.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return parameters.isZoomSupported();
    }

    public static int getMaxZoom(Camera.Parameters parameters) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parameters}, null, changeQuickRedirect, true, 52983, new Class[]{Camera.Parameters.class}, Integer.TYPE);
        // Returns 0 when zoom is not supported, so 0 means there are no zoom steps.
        return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : isZoomSupported(parameters) ? parameters.getMaxZoom() : 0;
    }

    public static List<Integer> getZoomRatios(Camera.Parameters parameters) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parameters}, null, changeQuickRedirect, true, 52984, new Class[]{Camera.Parameters.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Stays null when zoom is unsupported or the ratio list fails to parse, so callers must
        // handle a null result.
        List<Integer> zoomRatios = null;
        if (isZoomSupported(parameters)) {
            try {
                zoomRatios = parameters.getZoomRatios();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return zoomRatios;
    }

    public static Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size maxSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parameters, maxSize}, null, changeQuickRedirect, true, 52986, new Class[]{Camera.Parameters.class, Camera.Size.class}, Camera.Size.class);
        if (proxyResult.isSupported) {
            return (Camera.Size) proxyResult.result;
        }
        Camera.Size size = sizeSelector.choosePictureSize(parameters, maxSize);
        // Width and height are swapped into the Point whatever the orientation, so a 4000x3000
        // size is stored as 3000/4000.
        PICTURE_SIZE.set(size.height, size.width);
        YkLogger.log("CameraSetting", "getPictureSize screenSize===>" + SCREEN_SIZE.x + "/" + SCREEN_SIZE.y + "===previewSize==>" + PREVIEW_SIZE.x + "/" + PREVIEW_SIZE.y + "====pictureSize====>" + PICTURE_SIZE.x + "/" + PICTURE_SIZE.y);
        ActionLogger.log("CameraSizeChoose", new String[]{"screenSize", SCREEN_SIZE.x + "/" + SCREEN_SIZE.y, "previewSize", PREVIEW_SIZE.x + "/" + PREVIEW_SIZE.y, "pictureSize", PICTURE_SIZE.x + "/" + PICTURE_SIZE.y});
        return size;
    }

    public static Point getDisplaySize(Context context, Point screenSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, screenSize}, null, changeQuickRedirect, true, 52987, new Class[]{Context.class, Point.class}, Point.class);
        if (proxyResult.isSupported) {
            return (Point) proxyResult.result;
        }
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        Point displaySize = ApkInstaller.getScreenSize((Activity) context);
        YkLogger.log("CameraSetting", "getDisplaySize screen===> x/y = " + displaySize.x + "/" + displaySize.y);
        // A caller's size is used only if both sides are positive; for example, 0x1920 falls back
        // to the display size.
        if (screenSize == null || screenSize.x <= 0 || screenSize.y <= 0) {
            screenSize = displaySize;
        } else {
            YkLogger.log("CameraSetting", "使用外部宽高");
        }
        // Both static points get the same value. The returned Point is the caller's own object
        // when it was accepted, otherwise the display size.
        SCREEN_SIZE.set(screenSize.x, screenSize.y);
        SCREEN_SIZE_EXPANSION.set(screenSize.x, screenSize.y);
        YkLogger.log("CameraSetting", "getDisplaySize SCREEN_SIZE===> x/y = " + SCREEN_SIZE.x + "/" + SCREEN_SIZE.y + " , SCREEN_SIZE_EXPANSION" + " x = " + SCREEN_SIZE_EXPANSION.x + " y = " + SCREEN_SIZE_EXPANSION.y);
        return screenSize;
    }

    public static Camera.Size getPreviewSize(Camera.Parameters parameters, Point screenSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parameters, screenSize}, null, changeQuickRedirect, true, 52989, new Class[]{Camera.Parameters.class, Point.class}, Camera.Size.class);
        if (proxyResult.isSupported) {
            return (Camera.Size) proxyResult.result;
        }
        Camera.Size size = sizeSelector.choosePreviewSize(parameters, screenSize);
        // In landscape the camera's width/height order is kept; otherwise it is swapped, so a
        // 1920x1080 preview is stored as 1080/1920 for a portrait screen.
        if (isLandscape()) {
            PREVIEW_SIZE.set(size.width, size.height);
        } else {
            PREVIEW_SIZE.set(size.height, size.width);
        }
        return size;
    }

    /**
     * Orders sizes by width only, ascending, and ignores heights, so 1280x720 and 1280x960 compare
     * as equal. The private constructor leaves sizeComparator as the one instance created here.
     */
    public static class SizeComparator implements Comparator {
        public static ChangeQuickRedirect changeQuickRedirect;

        private SizeComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 52991, new Class[]{Object.class, Object.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            // Both arguments are cast to Camera.Size, so any other element type throws
            // ClassCastException.
            return compareWidth((Camera.Size) obj, (Camera.Size) obj2);
        }

        public int compareWidth(Camera.Size lhs, Camera.Size rhs) {
            return lhs.width == rhs.width ? 0 : lhs.width > rhs.width ? 1 : -1;
        }
    }
}
