// Stand-in for the Request of the maker's Volley fork under its obfuscated name: a
// com.android.volley.Request with one member served Volley 1.2.1 does not have, O000000o() (the
// host the request goes to, which callers keep for reports). Callers use the real Request members
// (cancel, isCanceled, setShouldCache, setRetryPolicy) directly.
package com.android.O000000o;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class O000OOOo<T> extends Request<T> {
    public O000OOOo(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /** The host the request goes to (kept for reports). */
    public String O000000o() {
        String url = getUrl();
        return url == null ? null : Uri.parse(url).getHost();
    }
}
