// Stand-in for kotlin.collections.MapsKt under its obfuscated name: O000000o(pairs) = mapOf(pairs),
// in the order given.
package O00000Oo.O000000o;

import java.util.LinkedHashMap;
import java.util.Map;

import O00000Oo.O000O00o;

public final class O00O000o {
    private O00O000o() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> O000000o(O000O00o<? extends K, ? extends V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (O000O00o<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
