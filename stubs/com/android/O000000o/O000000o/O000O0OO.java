// Stand-in for the network configuration type of the maker's Volley fork (what NetworkApi.getConfig
// returns).
package com.android.O000000o.O000000o;

public final class O000O0OO {
    private O000O0OO() {
    }

    public static class O000000o_2 {
    }
}
