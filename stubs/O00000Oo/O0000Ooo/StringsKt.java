// Stand-in for kotlin.text.StringsKt as decompiled Java calls it: its default-argument bridges
// (contains$default …) and obfuscated member names, handed on to the real StringsKt.
package O00000Oo.O0000Ooo;

import java.util.Arrays;
import java.util.List;

public final class StringsKt {
    private StringsKt() {
    }

    /** contains$default */
    public static boolean contains$default(CharSequence cs, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.contains(cs, other, (mask & 2) == 0 && ignoreCase);
    }

    public static boolean O00000o0(CharSequence cs, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return contains$default(cs, other, ignoreCase, mask, marker);
    }

    /** indexOf$default */
    public static int indexOf$default(CharSequence cs, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.indexOf(cs, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** replace$default */
    public static String replace$default(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.replace(s, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    public static String O00000Oo(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return replace$default(s, oldValue, newValue, ignoreCase, mask, marker);
    }

    public static String O000000o(String s, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return replace$default(s, oldValue, newValue, ignoreCase, mask, marker);
    }

    /** startsWith$default */
    public static boolean startsWith$default(String s, String prefix, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.startsWith(s, prefix, (mask & 2) == 0 && ignoreCase);
    }

    /** indexOf$default, for a char */
    public static int indexOf$default(CharSequence cs, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.indexOf(cs, c, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** replace */
    public static String O000000o(String s, String oldValue, String newValue, boolean ignoreCase) {
        return kotlin.text.StringsKt.replace(s, oldValue, newValue, ignoreCase);
    }

    /** split$default */
    public static List<String> split$default(CharSequence cs, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return kotlin.text.StringsKt.split(cs, Arrays.copyOf(delimiters, delimiters.length),
                (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    public static List<String> O00000Oo(CharSequence cs, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return split$default(cs, delimiters, ignoreCase, limit, mask, marker);
    }

    /** trim */
    public static CharSequence O00000Oo(CharSequence cs) {
        return kotlin.text.StringsKt.trim(cs);
    }
}
