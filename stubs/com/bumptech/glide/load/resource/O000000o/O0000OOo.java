// Stand-in for com.bumptech.glide.load.resource.bitmap.BitmapTransformation under its obfuscated
// name; it is a BitmapTransformation: O000000o(pool, bitmap, w, h) = transform.
package com.bumptech.glide.load.resource.O000000o;

import android.graphics.Bitmap;

import com.bumptech.glide.load.O000O0OO;
import com.bumptech.glide.load.O00000Oo.O000000o.O0000O0o;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public abstract class O0000OOo extends BitmapTransformation implements O000O0OO<Bitmap> {
    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return O000000o(O0000O0o.of(pool), toTransform, outWidth, outHeight);
    }

    public abstract Bitmap O000000o(O0000O0o pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        O000000o(messageDigest);
    }
}
