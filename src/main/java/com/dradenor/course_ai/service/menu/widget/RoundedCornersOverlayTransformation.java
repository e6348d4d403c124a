/*
 * A Glide bitmap transformation works in two passes. First it draws the source into a same-size
 * pooled bitmap through a rounded-rectangle shape. Then it copies that result into a second pooled
 * bitmap and fills the same rounded rectangle with the fixed colour over it. Both passes use the
 * source's own width and height, not outWidth and outHeight. The radius and colour are set at
 * construction and also feed the disk cache key, so instances with different values are cached
 * apart.
 */
package com.dradenor.course_ai.service.menu.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;

/**
 * Clips the bitmap to rounded corners and then paints a rounded colour overlay on top of it.
 */
public class RoundedCornersOverlayTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as both the x and y corner radius in both passes, so the rounding and the overlay
     * outline match.
     */
    private final float radius;
    /**
     * ARGB colour of the overlay; its alpha decides how much of the image shows through the fill.
     */
    private final int color;

    public RoundedCornersOverlayTransformation(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    /** Same, with the radius in whole pixels. */
    public RoundedCornersOverlayTransformation(int radius, int color) {
        // The int is widened to float, for example 12 becomes 12.0f, so the cache key later
        // contains the text 12.0.
        this((float) radius, color);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 29016, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // Rounding runs first so the overlay is drawn on the already rounded image; the
        // intermediate bitmap is only input to the second pass.
        return makeOverlayBitmap(pool, makeRoundedBitmap(pool, toTransform));
    }

    private Bitmap makeRoundedBitmap(BitmapPool pool, Bitmap toTransform) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pool, toTransform}, this, changeQuickRedirect, false, 29017, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // Glide's pool get hands back a bitmap whose pixels are all transparent, so anything
        // outside the round rect stays transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps source pixels to the canvas one to one from the origin; since the rect
        // matches the source size, CLAMP only matters at the edges.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Filling the rounded rect with the shader paints source pixels only inside the rounded
        // shape, which clips the corners.
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    private Bitmap makeOverlayBitmap(BitmapPool pool, Bitmap toTransform) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pool, toTransform}, this, changeQuickRedirect, false, 29018, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The null paint copies the rounded image unchanged, keeping its transparent corners.
        canvas.drawBitmap(toTransform, 0, 0, null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The fill uses the same rounded rect, so the colour never spills into the transparent
        // corners.
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 29019, new Class[]{MessageDigest.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example, radius 12f and colour 0x80000000 give the key
        // RoundedCornersWithOverlay12.0-2147483648, encoded with Glide's key charset.
        messageDigest.update(("RoundedCornersWithOverlay" + radius + color).getBytes(CHARSET));
    }
}
