// Stand-in for kotlin.TuplesKt under its obfuscated name: O000000o(a, b) = a to b.
package O00000Oo;

public final class O000OO {
    private O000OO() {
    }

    public static <A, B> O000O00o<A, B> O000000o(A first, B second) {
        return new O000O00o<>(first, second);
    }
}
