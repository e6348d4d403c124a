// Stand-in for com.bumptech.glide.util.Util under its obfuscated name: O00000Oo(int) =
// hashCode(int).
package com.bumptech.glide.util;

public final class O0000o0 {
    private O0000o0() {
    }

    public static int O00000Oo(int value) {
        return Util.hashCode(value);
    }
}
