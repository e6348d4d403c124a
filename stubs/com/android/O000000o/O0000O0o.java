// Stand-in for com.android.volley.Cache under its obfuscated name: get, put and initialize, and
// its Entry (a Volley Cache.Entry).
package com.android.O000000o;

import com.android.volley.Cache;

public interface O0000O0o {
    /** get */
    O000000o_2 O000000o(String key);

    /** put */
    void O000000o(String key, O000000o_2 entry);

    /** initialize */
    void O000000o();

    /** Cache.Entry */
    class O000000o_2 extends Cache.Entry {
        public static O000000o_2 of(Cache.Entry entry) {
            if (entry == null || entry instanceof O000000o_2) {
                return (O000000o_2) entry;
            }
            O000000o_2 copy = new O000000o_2();
            copy.data = entry.data;
            copy.etag = entry.etag;
            copy.serverDate = entry.serverDate;
            copy.lastModified = entry.lastModified;
            copy.ttl = entry.ttl;
            copy.softTtl = entry.softTtl;
            copy.responseHeaders = entry.responseHeaders;
            copy.allResponseHeaders = entry.allResponseHeaders;
            return copy;
        }
    }
}
