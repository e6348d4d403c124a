// Stand-in for com.android.volley.Request under its obfuscated name; it is a Volley Request, with
// the obfuscated names the callers use.
package com.android.O000000o;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

public abstract class O000OOOo<T> extends Request<T> {
    public O000OOOo(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /** cancel */
    public void O0000OOo() {
        cancel();
    }

    /** isCanceled */
    public boolean O0000o0O() {
        return isCanceled();
    }

    /** The host the request goes to (kept for reports). */
    public String O000000o() {
        String url = getUrl();
        return url == null ? null : Uri.parse(url).getHost();
    }

    /** setShouldCache */
    public O000OOOo<T> O000000o(boolean shouldCache) {
        setShouldCache(shouldCache);
        return this;
    }

    /** setRetryPolicy */
    public O000OOOo<T> O000000o(RetryPolicy retryPolicy) {
        setRetryPolicy(retryPolicy);
        return this;
    }
}
