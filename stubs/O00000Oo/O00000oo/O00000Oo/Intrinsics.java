// Stand-in for kotlin.jvm.internal.Intrinsics where only its package name is obfuscated: the same
// members as O000O0OO.
package O00000Oo.O00000oo.O00000Oo;

public final class Intrinsics extends O000O0OO {
    private Intrinsics() {
    }

    /** checkNotNull, under its own name. */
    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    /** areEqual, under its own name. */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
