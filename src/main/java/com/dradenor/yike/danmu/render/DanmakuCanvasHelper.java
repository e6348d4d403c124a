/*
 * Static helpers that erase parts of a danmaku Canvas and draw a text label near its bottom-left
 * corner. Erasing uses clearPaint, whose PorterDuff CLEAR mode sets every covered pixel to fully
 * transparent whatever the paint's color. clearCanvas picks between a whole-canvas drawColor and a
 * rectangle clear, based on flags set through setClearFlags. tempRect is shared scratch space that
 * each rectangle clear overwrites.
 */
package com.dradenor.yike.danmu.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DanmakuCanvasHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Paint clearPaint;
    public static Paint labelPaint;
    public static RectF tempRect;
    /**
     * Both flags are static and default to true, so they apply to every caller until setClearFlags
     * changes them.
     */
    private static boolean clearAll = true;
    private static boolean clearBackground = true;

    static {
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(0);
        tempRect = new RectF();
    }

    public static void setClearFlags(boolean clearAll2, boolean clearBackground2) {
        clearAll = clearAll2;
        clearBackground = clearBackground2;
    }

    /**
     * The baseline sits 50 px above the bottom. The area cleared first runs from x=10 to the text
     * width plus 20, and from 50 px above the baseline to the bottom. For a canvas 1080 high and
     * text 100 wide, it clears (10, 980, 120, 1080) and then draws at (10, 1030).
     */
    public static void drawLabel(Canvas canvas, String label) {
        if (PatchProxy.proxy(new Object[]{canvas, label}, null, changeQuickRedirect, true, 35903, new Class[]{Canvas.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The paint is created on first use and reused after that.
        if (labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setColor(-65536);
            labelPaint.setTextSize(30.0f);
        }
        int y = canvas.getHeight() - 50;
        int width = (int) (labelPaint.measureText(label) + 20.0f);
        clearRect(canvas, 10, y - 50, width, canvas.getHeight());
        canvas.drawText(label, 10, y, labelPaint);
    }

    public static void clearCanvas(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, null, changeQuickRedirect, true, 35904, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // With both flags set, drawColor uses CLEAR to make the whole canvas transparent. With
        // only clearAll set, drawColor draws color 0 in its default source-over mode. With
        // clearAll unset, the full canvas bounds are cleared through clearPaint below.
        if (clearAll) {
            if (clearBackground) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                return;
            } else {
                canvas.drawColor(0);
                return;
            }
        }
        tempRect.set(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        clearRect(canvas, tempRect);
    }

    /**
     * The arguments are edges, not a size: right and bottom are coordinates.
     */
    public static void clearRect(Canvas canvas, float left, float top, float right, float bottom) {
        if (PatchProxy.proxy(new Object[]{canvas, new Float(left), new Float(top), new Float(right), new Float(bottom)}, null, changeQuickRedirect, true, 35906, new Class[]{Canvas.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        tempRect.set(left, top, right, bottom);
        clearRect(canvas, tempRect);
    }

    private static void clearRect(Canvas canvas, RectF rect) {
        if (PatchProxy.proxy(new Object[]{canvas, rect}, null, changeQuickRedirect, true, 35907, new Class[]{Canvas.class, RectF.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or inverted rectangle, for example with right <= left, draws nothing.
        if (rect.width() <= 0.0f || rect.height() <= 0.0f) {
        } else {
            canvas.drawRect(rect, clearPaint);
        }
    }
}
