// Stand-in for com.android.volley.toolbox.StringRequest under its obfuscated name: the body as a
// String (charset from the headers) to the listener; O00000Oo() = getHeaders, O00000Oo(s) =
// deliverResponse.
package com.android.O000000o.O000000o;

import com.android.O000000o.O000000o_2;
import com.android.O000000o.O000OOOo;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public class O000OO extends O000OOOo<String> {
    private final Object lock = new Object();
    private Response.Listener<String> listener;

    public O000OO(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, listener, errorListener);
    }

    public O000OO(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        return O00000Oo();
    }

    public Map<String, String> O00000Oo() throws O000000o_2 {
        return Collections.emptyMap();
    }

    @Override
    protected final void deliverResponse(String response) {
        O00000Oo(response);
    }

    public void O00000Oo(String response) {
        Response.Listener<String> l;
        synchronized (lock) {
            l = listener;
        }
        if (l != null) {
            l.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
