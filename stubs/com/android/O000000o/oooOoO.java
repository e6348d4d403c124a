// Stand-in for com.android.volley.VolleyError under its obfuscated name; it is a VolleyError.
package com.android.O000000o;

import com.android.volley.VolleyError;

public class oooOoO extends VolleyError {
    public oooOoO(Throwable cause) {
        super(cause);
    }
}
