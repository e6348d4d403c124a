// Stand-in for com.android.volley.DefaultRetryPolicy under its obfuscated name; it is one.
package com.android.O000000o;

import com.android.volley.DefaultRetryPolicy;

public class O0000Oo0 extends DefaultRetryPolicy {
    public O0000Oo0(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
