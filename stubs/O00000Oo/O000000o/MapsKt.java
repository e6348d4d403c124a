// Stand-in for kotlin.collections.MapsKt where only its package name is obfuscated: mapOf over
// kotlin.Pair under its obfuscated member name.
package O00000Oo.O000000o;

import java.util.Map;

import kotlin.Pair;

public final class MapsKt {
    private MapsKt() {
    }

    /** mapOf */
    @SafeVarargs
    public static <K, V> Map<K, V> O000000o(Pair<? extends K, ? extends V>... pairs) {
        return kotlin.collections.MapsKt.mapOf(pairs);
    }
}
