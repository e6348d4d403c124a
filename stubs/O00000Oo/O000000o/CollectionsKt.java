// Stand-in for kotlin.collections.CollectionsKt where only its package name is obfuscated.
package O00000Oo.O000000o;

import java.util.Collection;
import java.util.List;

public final class CollectionsKt {
    private CollectionsKt() {
    }

    /** addAll(Collection, Iterable) */
    public static <T> boolean O000000o(Collection<? super T> target, Iterable<? extends T> items) {
        return kotlin.collections.CollectionsKt.addAll(target, items);
    }

    /** listOf(vararg) */
    @SafeVarargs
    public static <T> List<T> O00000o(T... items) {
        return kotlin.collections.CollectionsKt.listOf(items);
    }
}
