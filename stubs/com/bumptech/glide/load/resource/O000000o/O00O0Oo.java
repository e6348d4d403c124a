// Stand-in for com.bumptech.glide.load.resource.bitmap.RoundedCorners under its obfuscated name
// (the real one is final): rounds the corners by the given radius in pixels.
package com.bumptech.glide.load.resource.O000000o;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class O00O0Oo extends BitmapTransformation {
    private final int radius;

    public O00O0Oo(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("obf.RoundedCorners." + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof O00O0Oo && ((O00O0Oo) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * O00O0Oo.class.hashCode() + radius;
    }
}
