// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): the Cronet layer's process-name
// helper under its obfuscated name: O000000o(context) = the current process name.
package zyb.okhttp3.cronet;

import android.content.Context;

public final class O00O0OOo {
    private O00O0OOo() {
    }

    public static String O000000o(Context context) {
        return ViewUtils.processName(context);
    }
}
