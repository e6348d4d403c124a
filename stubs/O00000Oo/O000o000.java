// Stand-in for kotlin._Assertions under its obfuscated name: O00000Oo = ENABLED.
package O00000Oo;

public final class O000o000 {
    public static final boolean O00000Oo = O000o000.class.desiredAssertionStatus();

    private O000o000() {
    }
}
