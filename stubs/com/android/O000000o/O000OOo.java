// Stand-in for com.android.volley.Response under its obfuscated name: its two listener types,
// each the real Volley listener.
package com.android.O000000o;

import com.android.volley.Response;

public final class O000OOo {
    private O000OOo() {
    }

    /** Response.Listener */
    public interface O00000Oo_2<T> extends Response.Listener<T> {
    }

    /** Response.ErrorListener */
    public interface O000000o_2 extends Response.ErrorListener {
    }
}
