// Stand-in for the image-bind transformations of the maker's image library (the fourth argument of
// RecyclingImageView.bind): each is a Glide BitmapTransformation.
package com.android.O000000o.O000000o;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class O00000o_2 {
    private O00000o_2() {
    }

    /** The transformation type. */
    public abstract static class O000000o_2 extends BitmapTransformation {
        /** Cache key of this transformation and its settings. */
        protected abstract String key();

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof O000000o_2 && key().equals(((O000000o_2) o).key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }

    /** Circle crop. */
    public static class O00000Oo_2 extends O000000o_2 {
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        }

        @Override
        protected String key() {
            return "obf.image.circle";
        }
    }

    /** Center crop with rounded corners of the given radius (px). */
    public static class O0000O0o extends O000000o_2 {
        private final int radius;

        public O0000O0o(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            return TransformationUtils.roundedCorners(pool, cropped, radius);
        }

        @Override
        protected String key() {
            return "obf.image.round." + radius;
        }
    }

    /** Circle crop to a square of the given size (px). */
    public static class O00000o_3 extends O000000o_2 {
        private final int size;

        public O00000o_3(int size) {
            this.size = size;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return TransformationUtils.circleCrop(pool, toTransform, size, size);
        }

        @Override
        protected String key() {
            return "obf.image.circle." + size;
        }
    }
}
