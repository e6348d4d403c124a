// Stand-in for kotlin.collections.CollectionsKt under its obfuscated name; the trailing
// (mask, marker) arguments are those of the $default forms (a set bit means: use the default).
package O00000Oo.O000000o;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class O00oOooO {
    private O00oOooO() {
    }

    /** joinToString$default */
    public static <T> String O000000o(Iterable<? extends T> items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform,
            int mask, Object marker) {
        return CollectionsKt.joinToString(items,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    /** collectionSizeOrDefault */
    public static int O000000o(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    /** toMutableList (raw, so that a List argument picks sort below) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List O00000o0(Collection items) {
        return CollectionsKt.toMutableList(items);
    }

    /** mutableListOf(vararg) */
    @SafeVarargs
    public static <T> List<T> O00000o0(T... items) {
        return CollectionsKt.mutableListOf(items);
    }

    /** sort (in place) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void O00000o0(List list) {
        Collections.sort(list);
    }

    /** plus(Collection, Iterable) */
    public static <T> List<T> O00000Oo(Collection<? extends T> first, Iterable<? extends T> second) {
        return CollectionsKt.plus(first, second);
    }

    /** firstOrNull */
    public static <T> T O00000oo(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
