// Stand-in for kotlin.text.StringsKt under its obfuscated name; the trailing (mask, marker)
// arguments are those of the $default forms (a set bit means: use the default).
package O00000Oo.O0000Ooo;

import kotlin.text.StringsKt;

public final class O00O0Oo0 {
    private O00O0Oo0() {
    }

    /** startsWith$default */
    public static boolean O00000Oo(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    /** isBlank */
    public static boolean O000000o(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** contains$default */
    public static boolean O00000o0(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** trim */
    public static CharSequence O00000Oo(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** replace$default */
    public static String O000000o(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /** replaceFirst$default */
    public static String O00000Oo(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replaceFirst(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
