// Stand-in for com.bumptech.glide.Glide under its obfuscated name: O00000Oo(context) = Glide.with,
// whose requests hand on to the real Glide.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class O00000o0_2 {
    private O00000o0_2() {
    }

    /** Glide.with(context) */
    public static Manager O00000Oo(Context context) {
        return new Manager(Glide.with(context));
    }

    /** RequestManager under the obfuscated call names. */
    public static final class Manager {
        private final RequestManager requests;

        public Manager(RequestManager requests) {
            this.requests = requests;
        }

        /** load */
        public O0000o00<Drawable> O00000Oo(Object model) {
            return new O0000o00<>(requests.load(model));
        }

        /** asBitmap */
        public O0000o00<Bitmap> O00000o() {
            return new O0000o00<>(requests.asBitmap());
        }
    }
}
