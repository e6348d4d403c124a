// Stand-in for kotlin.jvm.internal.StringCompanionObject under its obfuscated name
// (O000000o = INSTANCE).
package O00000Oo.O00000oo.O00000Oo;

public final class O00O0Oo {
    public static final O00O0Oo O000000o = new O00O0Oo();

    private O00O0Oo() {
    }
}
