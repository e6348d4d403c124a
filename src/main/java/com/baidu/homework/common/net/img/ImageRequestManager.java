package com.baidu.homework.common.net.img;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Starts image loads for one context (see {@link ImageLoader}); loads are Glide requests.
 */
public final class ImageRequestManager {
    private final RequestManager glide;

    ImageRequestManager(RequestManager glide) {
        this.glide = glide;
    }

    /** A load of a URL, file, resource id, bitmap or other Glide model. */
    public RequestBuilder<Drawable> load(Object model) {
        return glide.load(model);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return glide.asBitmap();
    }
}
