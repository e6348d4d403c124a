// Stand-in for com.android.volley.AuthFailureError under its obfuscated name; it is one.
package com.android.O000000o;

import com.android.volley.AuthFailureError;

public class O000000o_2 extends AuthFailureError {
    public O000000o_2() {
    }

    public O000000o_2(String message) {
        super(message);
    }
}
