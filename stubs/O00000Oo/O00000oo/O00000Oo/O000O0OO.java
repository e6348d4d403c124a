// Stand-in for kotlin.jvm.internal.Intrinsics under its obfuscated name: the null checks and
// equality the Kotlin compiler emits, handed on to the real Intrinsics.
package O00000Oo.O00000oo.O00000Oo;

import kotlin.jvm.internal.Intrinsics;

public class O000O0OO {
    protected O000O0OO() {
    }

    /** checkNotNullParameter */
    public static void O00000oO(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** checkNotNullExpressionValue */
    public static void O00000o0(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** throwUninitializedPropertyAccessException (lateinit read before it was set) */
    public static void O00000o0(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** areEqual */
    public static boolean O000000o(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** checkNotNull */
    public static void O000000o(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** checkParameterIsNotNull (older compilers) */
    public static void O00000o(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** checkExpressionValueIsNotNull (older compilers) */
    public static void O00000Oo(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
