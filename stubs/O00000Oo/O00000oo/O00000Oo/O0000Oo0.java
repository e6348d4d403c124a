// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under its obfuscated name.
package O00000Oo.O00000oo.O00000Oo;

public final class O0000Oo0 {
    private O0000Oo0() {
    }
}
