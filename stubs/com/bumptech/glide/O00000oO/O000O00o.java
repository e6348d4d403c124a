// Stand-in for com.bumptech.glide.request.RequestOptions under its obfuscated name; it is a
// RequestOptions.
package com.bumptech.glide.O00000oO;

import com.bumptech.glide.request.RequestOptions;

public class O000O00o extends RequestOptions {
    /** circleCropTransform() */
    public static O000O00o O000Oo0o() {
        O000O00o options = new O000O00o();
        options.circleCrop();
        return options;
    }

    /** override(size) */
    public O000O00o O00000o(int size) {
        override(size);
        return this;
    }

    /** error(resourceId) */
    public O000O00o O00000oO(int resourceId) {
        error(resourceId);
        return this;
    }

    /** placeholder(resourceId) */
    public O000O00o O00000oo(int resourceId) {
        placeholder(resourceId);
        return this;
    }
}
