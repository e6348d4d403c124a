// Stand-in for the download callback of the maker's Volley fork (file downloads): the listener a
// download reports to.
package com.android.O000000o;

import com.android.volley.VolleyError;

import java.io.File;

public final class O0000o00 {
    private O0000o00() {
    }

    public abstract static class O000000o_2 {
        public void onResponse(File file) {
        }

        public void onError(VolleyError error) {
        }

        public void onProgress(long current, long total) {
        }
    }
}
