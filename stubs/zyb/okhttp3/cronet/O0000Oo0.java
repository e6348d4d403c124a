// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): the Cronet host list under its
// obfuscated name. O00000Oo(host) marks a host for the Cronet transport; there is no Cronet here
// (plain OkHttp serves every host), so nothing is to be marked.
package zyb.okhttp3.cronet;

public final class O0000Oo0 {
    private O0000Oo0() {
    }

    public static void O00000Oo(String host) {
    }
}
