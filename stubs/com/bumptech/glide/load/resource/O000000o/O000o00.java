// Stand-in for com.bumptech.glide.load.resource.bitmap.TransformationUtils under its obfuscated
// name.
package com.bumptech.glide.load.resource.O000000o;

import android.graphics.Bitmap;

import com.bumptech.glide.load.O00000Oo.O000000o.O0000O0o;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public final class O000o00 {
    private O000o00() {
    }

    /** centerCrop */
    public static Bitmap O000000o(O0000O0o pool, Bitmap bitmap, int width, int height) {
        return TransformationUtils.centerCrop(pool, bitmap, width, height);
    }

    /** fitCenter */
    public static Bitmap O00000Oo(O0000O0o pool, Bitmap bitmap, int width, int height) {
        return TransformationUtils.fitCenter(pool, bitmap, width, height);
    }

    /** centerInside */
    public static Bitmap O00000o0(O0000O0o pool, Bitmap bitmap, int width, int height) {
        return TransformationUtils.centerInside(pool, bitmap, width, height);
    }
}
