// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): internal Util under its
// obfuscated name: O000000o(closeable) = closeQuietly.
package zyb.okhttp3.O000000o;

import java.io.Closeable;

public final class O00000o0_2 {
    private O00000o0_2() {
    }

    public static void O000000o(Closeable closeable) {
        okhttp3.internal.Util.closeQuietly(closeable);
    }
}
