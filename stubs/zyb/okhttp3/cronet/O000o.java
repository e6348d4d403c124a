// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): the Cronet layer's logger under
// its obfuscated name.
package zyb.okhttp3.cronet;

import android.util.Log;

public final class O000o {
    private O000o() {
    }

    public static void O000000o(String message) {
        Log.d("zyb-cronet", String.valueOf(message));
    }
}
