/*
 * A Glide bitmap transformation that first scales the source to the requested output size
 * according to the configured scale type, then redraws it into an ARGB_8888 bitmap clipped to a
 * rounded rectangle inset by a margin and outlined with a stroke in the border colour. transform
 * chooses the scaling step, either Glide's TransformationUtils or the local fitStart, and passes
 * its result to makeRoundedBitmap. makeRoundedBitmap takes a target from the pool captured in the
 * constructor and leaves the path and drawing to drawRoundRect. updateDiskCacheKey, equals and
 * hashCode all depend on the same six settings, so identical instances share cached results. Every
 * method except the constructor and equals first asks PatchProxy whether a patch handles the call
 * and, if so, returns its result.
 */
package com.dradenor.yk.camera.wrapper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class BorderRoundTransformation extends BitmapTransformation {
    /**
     * Handed to each PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, that result replaces the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These digest bytes are combined with the radius, margin, corners, stroke, colour and scale
     * type, so instances with different settings yield different cache keys.
     */
    private static final byte[] cacheKeyBytes = "com.brivolix.imageloader.glide.GlideBorderRoundTransformation".getBytes(CHARSET);
    /**
     * Taken from Glide at construction and used only by makeRoundedBitmap; the scaling steps use
     * the pool passed to transform instead.
     */
    private BitmapPool bitmapPool;
    /**
     * Only the low four bits are read: 15 rounds every corner and 0 leaves all corners square.
     */
    private int cornerFlags;
    /**
     * Inset in pixels from every edge of the output; pixels in the margin are left undrawn by
     * drawRoundRect.
     */
    private int margin;
    private int radius;
    /**
     * Half of this width is also taken off the rounded rectangle, so the stroke, which is centred
     * on the path, stays within the margin box.
     */
    private float strokeWidth;
    private int borderColor;
    private ImageView.ScaleType scaleType;

    /**
     * Needs a context from which Glide can be obtained; radius and margin are in pixels, not dp.
     */
    public BorderRoundTransformation(Context context, int radius, int margin, int cornerFlags, float strokeWidth, int borderColor, ImageView.ScaleType scaleType) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.margin = margin;
        this.cornerFlags = cornerFlags;
        this.strokeWidth = strokeWidth;
        this.borderColor = borderColor;
        this.scaleType = scaleType;
    }

    @Override // com.bumptech.glide.load.resource.bitmap.BitmapTransformation
    public Bitmap transform(BitmapPool glidePool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap bitmap2;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{glidePool, bitmap, Integer.valueOf(outWidth), Integer.valueOf(outHeight)}, this, changeQuickRedirect, false, 53347, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Scaling runs before rounding so the corners and margin apply to the final output size
        // rather than to the source bitmap.
        switch (this.scaleType) {
            case CENTER_CROP:
                bitmap2 = TransformationUtils.centerCrop(glidePool, bitmap, outWidth, outHeight);
                break;
            case CENTER_INSIDE:
                bitmap2 = TransformationUtils.centerInside(glidePool, bitmap, outWidth, outHeight);
                break;
            case FIT_START:
                bitmap2 = fitStart(glidePool, bitmap, outWidth, outHeight);
                break;
            // Every other scale type, including FIT_CENTER and FIT_XY, goes through
            // TransformationUtils.fitCenter.
            default:
                bitmap2 = TransformationUtils.fitCenter(glidePool, bitmap, outWidth, outHeight);
                break;
        }
        // The rounded copy has exactly the width and height of the scaled bitmap.
        return makeRoundedBitmap(bitmap2);
    }

    @Override // com.bumptech.glide.load.Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 53348, new Class[]{MessageDigest.class}, Void.TYPE).isSupported) {
            return;
        }
        messageDigest.update(cacheKeyBytes);
        // Six 4-byte ints fill the 24 bytes; the stroke width goes in as its raw float bits, so
        // 1.5f and 2f give different keys, and a null scale type is written as -1.
        messageDigest.update(ByteBuffer.allocate(24).putInt(this.radius).putInt(this.margin).putInt(this.cornerFlags)
                .putInt(this.borderColor).putInt(Float.floatToIntBits(this.strokeWidth))
                .putInt(this.scaleType == null ? -1 : this.scaleType.ordinal()).array());
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Equality compares the same fields that feed the cache key and hash code.
        if (!(obj instanceof BorderRoundTransformation)) {
            return false;
        }
        BorderRoundTransformation other = (BorderRoundTransformation) obj;
        // Float.compare treats NaN as equal to itself and 0f as different from -0f, which matches
        // the floatToIntBits value used in hashCode and the cache key.
        return this.radius == other.radius && this.margin == other.margin && this.cornerFlags == other.cornerFlags
                && this.borderColor == other.borderColor && Float.compare(this.strokeWidth, other.strokeWidth) == 0
                && this.scaleType == other.scaleType;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53349, new Class[0], Integer.TYPE);
        // The unpatched hash depends on the same fields that equals compares.
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A fixed seed passed through Glide's Util.hashCode starts the usual multiply-by-31 chain
        // over the settings.
        int h = Util.hashCode(1815486567);
        h = (h * 31) + this.radius;
        h = (h * 31) + this.margin;
        h = (h * 31) + this.cornerFlags;
        h = (h * 31) + this.borderColor;
        h = (h * 31) + Float.floatToIntBits(this.strokeWidth);
        return (h * 31) + (this.scaleType == null ? 0 : this.scaleType.ordinal());
    }

    /**
     * Public, so it can round a bitmap that has already been scaled. The source is only read
     * through a shader, and the result is a separate ARGB_8888 bitmap of the same size, so the
     * cut-away corners can be transparent.
     */
    public Bitmap makeRoundedBitmap(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 53350, new Class[]{Bitmap.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bitmap2 = this.bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap2 == null) {
            bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader has no matrix, so source pixels line up one to one with the canvas. CLAMP
        // only matters outside the source, which the inset path does not reach while margin and
        // stroke width are non-negative.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, matching the setAntiAlias call on the fill paint.
        Paint paint2 = new Paint(1);
        paint2.setColor(this.borderColor);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(this.strokeWidth);
        drawRoundRect(canvas, paint, (float) width, (float) height, paint2);
        return bitmap2;
    }

    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height, Paint borderPaint) {
        float f = width;
        float f2 = height;
        if (!PatchProxy.proxy(new Object[]{canvas, paint, new Float(f), new Float(f2), borderPaint}, this, changeQuickRedirect, false, 53351, new Class[]{Canvas.class, Paint.class, Float.TYPE, Float.TYPE, Paint.class}, Void.TYPE).isSupported) {
            // Example: width 200, margin 10 and stroke 4 give right 190, and with half stroke 2
            // the rectangle spans 12 to 188 horizontally.
            float right = f - ((float) this.margin);
            float bottom = f2 - ((float) this.margin);
            float halfStrokeWidth = this.strokeWidth / 2.0f;
            Path path = new Path();
            float[] corners = new float[8];
            int cornerFlagsTmp = this.cornerFlags;
            // Each of the four low bits of cornerFlags turns on the radius of one corner.
            for (int i = 3; i >= 0; i--) {
                // Because i counts down, bit 0 sets the last radius pair and bit 3 sets the first.
                // In addRoundRect order this makes bit 3 top-left, bit 2 top-right, bit 1
                // bottom-right and bit 0 bottom-left; each corner gets the same x and y radius.
                corners[(i * 2) + 1] = (cornerFlagsTmp & 1) > 0 ? (float) this.radius : 0.0f;
                corners[i * 2] = (cornerFlagsTmp & 1) > 0 ? (float) this.radius : 0.0f;
                cornerFlagsTmp >>= 1;
            }
            int i2 = this.margin;
            path.addRoundRect(new RectF(((float) i2) + halfStrokeWidth, ((float) i2) + halfStrokeWidth, right - halfStrokeWidth, bottom - halfStrokeWidth), corners, Path.Direction.CW);
            // The image fill is drawn first and the border second, so the stroke sits on top of
            // the image's edge pixels.
            canvas.drawPath(path, paint);
            // A stroke width of 0 is Android's hairline mode, so a one-pixel outline is still
            // drawn in borderColor; only a transparent colour hides it.
            canvas.drawPath(path, borderPaint);
        }
    }

    // Scales the bitmap to cover the output size, centred horizontally and aligned to the top.
    private Bitmap fitStart(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int outWidth2;
        int outHeight2;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 53352, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // An output dimension of 0 falls back to the source's own size along that axis.
        if (outWidth == 0) {
            outWidth2 = toTransform.getWidth();
        } else {
            outWidth2 = outWidth;
        }
        if (outHeight == 0) {
            outHeight2 = toTransform.getHeight();
        } else {
            outHeight2 = outHeight;
        }
        // The pooled bitmap takes the source's config, or ARGB_8888 when the source reports none.
        Bitmap outBmp = pool.get(outWidth2, outHeight2, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        outBmp.setHasAlpha(true);
        float scaleX = ((float) outWidth2) / ((float) toTransform.getWidth());
        float scaleY = ((float) outHeight2) / ((float) toTransform.getHeight());
        // The larger factor makes the image cover both axes. Example: a 200x100 source into
        // 300x300 gives scaleX 1.5 and scaleY 3, so scale is 3 and dx2 is (300 - 600) / 2 = -150.
        // The destination rectangle (-150, 0, 450, 300) therefore crops 150 pixels from each side.
        float scale = Math.max(scaleX, scaleY);
        float dx = ((float) outWidth2) - (((float) toTransform.getWidth()) * scale);
        float dx2 = dx / 2.0f;
        RectF mTempRect = new RectF(dx2, 0.0f, (((float) toTransform.getWidth()) * scale) + dx2, (((float) toTransform.getHeight()) * scale) + 0.0f);
        // Copying the density keeps the output drawn at the same physical size as the source.
        outBmp.setDensity(toTransform.getDensity());
        new Canvas(outBmp).drawBitmap(toTransform, (Rect) null, mTempRect, (Paint) null);
        return outBmp;
    }
}
