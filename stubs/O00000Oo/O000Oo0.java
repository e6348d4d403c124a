// Stand-in for kotlin.Unit under its obfuscated name (O000000o = INSTANCE).
package O00000Oo;

public final class O000Oo0 {
    public static final O000Oo0 O000000o = new O000Oo0();

    private O000Oo0() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
