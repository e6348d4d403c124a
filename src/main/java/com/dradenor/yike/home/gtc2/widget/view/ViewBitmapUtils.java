/*
 * Snapshots a view into a bitmap and trims it. captureView draws the view at its current laid-out
 * size, then cropBitmap keeps a region starting bgHeight pixels down. That region is no wider than
 * windowWidth and no taller than windowHeight minus twice bgHeight.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewBitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap captureView(View view, int windowWidth, int windowHeight, int bgHeight) {
        // If a Robust patch handles this method, its result is returned instead of running the
        // body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Integer(windowWidth), new Integer(windowHeight), new Integer(bgHeight)}, null, changeQuickRedirect, true, 36933, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap bitmap = null;
        try {
            // Uses the view's current size; a zero width or height makes createBitmap throw, which
            // is caught and leaves bitmap null.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // capture failed, e.g. the view has not been laid out yet
        if (bitmap == null) {
            return null;
        }
        int w = Math.min(bitmap.getWidth(), windowWidth);
        // Example: a 1080x2400 view in a 1080x2200 window with bgHeight 100 gives w 1080 and h
        // min(2300, 2000) = 2000, so rows 100 to 2099 are kept.
        int h = Math.min(bitmap.getHeight() - bgHeight, windowHeight - bgHeight * 2);
        bitmap = cropBitmap(bitmap, w, h, bgHeight);
        return bitmap;
    }

    /**
     * Returns a w by h region of sourceBitmap starting at (0, topMargin) through an identity
     * matrix; topMargin + h must not exceed the source height and w and h must be positive, or
     * createBitmap throws IllegalArgumentException.
     */
    public static Bitmap cropBitmap(Bitmap sourceBitmap, int w, int h, int topMargin) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourceBitmap, new Integer(w), new Integer(h), new Integer(topMargin)}, null, changeQuickRedirect, true, 36934, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, topMargin, w, h, new Matrix(), true);
        return sourceBitmap;
    }
}
