// Stand-in for com.bumptech.glide.RequestBuilder under its obfuscated name: each call hands on to
// the wrapped real RequestBuilder.
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.Target;

public final class O0000o00<T> {
    private RequestBuilder<T> builder;

    public O0000o00(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public RequestBuilder<T> builder() {
        return builder;
    }

    /** load */
    public O0000o00<T> O00000Oo(Object model) {
        builder = builder.load(model);
        return this;
    }

    /** load (the name callers use after asBitmap) */
    public O0000o00<T> O000000o(Object model) {
        return O00000Oo(model);
    }

    /** placeholder */
    public O0000o00<T> O00000oo(int resourceId) {
        builder = builder.placeholder(resourceId);
        return this;
    }

    /** error */
    public O0000o00<T> O00000oO(int resourceId) {
        builder = builder.error(resourceId);
        return this;
    }

    /** skipMemoryCache */
    public O0000o00<T> O00000o0(boolean skip) {
        builder = builder.skipMemoryCache(skip);
        return this;
    }

    /** diskCacheStrategy */
    public O0000o00<T> O00000Oo(DiskCacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    /** transform */
    @SuppressWarnings("unchecked")
    public O0000o00<T> O00000Oo(com.bumptech.glide.load.O000O0OO<?> transformation) {
        builder = builder.transform((Transformation<android.graphics.Bitmap>) transformation);
        return this;
    }

    /** apply */
    public O0000o00<T> O00000o0(BaseRequestOptions<?> options) {
        builder = builder.apply(options);
        return this;
    }

    /** apply */
    public O0000o00<T> O000000o(BaseRequestOptions<?> options) {
        return O00000o0(options);
    }

    /** into(ImageView) */
    public void O000000o(ImageView view) {
        builder.into(view);
    }

    /** into(Target) */
    public <Y extends Target<T>> Y O000000o(Y target) {
        return builder.into(target);
    }
}
