// Stand-in for com.bumptech.glide.load.Transformation under its obfuscated name; it is a
// Transformation: O000000o(digest) = updateDiskCacheKey, O0000Oo_3 = Key.CHARSET.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface O000O0OO<T> extends Transformation<T> {
    Charset O0000Oo_3 = Key.CHARSET;

    void O000000o(MessageDigest messageDigest);

    @Override
    default void updateDiskCacheKey(MessageDigest messageDigest) {
        O000000o(messageDigest);
    }
}
