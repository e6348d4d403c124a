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

    /** collectionSizeOrDefault */
    public static <T> int O000000o(Iterable<? extends T> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    /** toIntArray */
    public static int[] O00000Oo(Collection<Integer> items) {
        int[] result = new int[items.size()];
        int i = 0;
        for (Integer item : items) {
            result[i++] = item;
        }
        return result;
    }
}
