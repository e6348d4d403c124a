/*
 * Supplies a focus rectangle derived from the preview size held in a PointHolder, computing it
 * once and caching it in focusRect. getInstance returns the static instance field as it stands,
 * and SDK_VERSION is read once when the class loads.
 */
package com.dradenor.yk.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class FocusAreaManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    static final int SDK_VERSION;
    private static final String TAG = "O00000o0";
    private static FocusAreaManager instance;
    private Camera camera;
    private Rect focusRect;
    private PointHolder previewHelper = new PointHolder();

    static {
        // 10000 is kept when Build.VERSION.SDK cannot be parsed as an integer.
        int i = 10000;
        try {
            i = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException unused) {
        }
        SDK_VERSION = i;
    }

    public static FocusAreaManager getInstance() {
        return instance;
    }

    public Rect getFocusRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52974, new Class[0], Rect.class);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
        Point previewPoint = this.previewHelper.getPoint();
        if (previewPoint == null) {
            return null;
        }
        // Once cached, the same Rect is returned even if the preview point later changes; with no
        // cache and no camera, the result is null.
        if (this.focusRect == null) {
            if (this.camera == null) {
                return null;
            }
            // square of 70% of the shorter side, centered
            int i = (previewPoint.x * 7) / 10;
            int i2 = (previewPoint.y * 7) / 10;
            if (i2 >= i) {
                i2 = i;
            }
            // Example: a 1080x1920 preview gives side 756 (the smaller of 756 and 1344), left
            // (1080-756)/2 = 162 and top (1920-756)/2 = 582, so Rect(162, 582, 918, 1338).
            int i3 = (previewPoint.x - i2) / 2;
            int i4 = (previewPoint.y - i2) / 2;
            this.focusRect = new Rect(i3, i4, i3 + i2, i2 + i4);
        }
        return this.focusRect;
    }
}
