// Stand-in for com.android.volley.toolbox.DiskBasedCache under its obfuscated name; it is a
// DiskBasedCache with the obfuscated Cache calls.
package com.android.O000000o.O000000o;

import com.android.O000000o.O0000O0o;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class O0000Oo0 extends DiskBasedCache implements O0000O0o {
    public O0000Oo0(File rootDirectory) {
        super(rootDirectory);
    }

    @Override
    public O0000O0o.O000000o_2 O000000o(String key) {
        return O0000O0o.O000000o_2.of(get(key));
    }

    @Override
    public void O000000o(String key, O0000O0o.O000000o_2 entry) {
        put(key, entry);
    }

    @Override
    public void O000000o() {
        initialize();
    }
}
