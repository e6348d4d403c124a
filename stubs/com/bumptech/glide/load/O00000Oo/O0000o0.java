// Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy under its obfuscated name: its
// constants (O00000Oo = NONE).
package com.bumptech.glide.load.O00000Oo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class O0000o0 {
    public static final DiskCacheStrategy O000000o = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy O00000Oo = DiskCacheStrategy.NONE;

    private O0000o0() {
    }
}
