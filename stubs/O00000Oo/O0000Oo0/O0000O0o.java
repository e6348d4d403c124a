// Stand-in for kotlin.ranges.RangesKt under its obfuscated name.
package O00000Oo.O0000Oo0;

import kotlin.ranges.RangesKt;

public final class O0000O0o {
    private O0000O0o() {
    }

    /** coerceIn */
    public static float O000000o(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** coerceAtLeast */
    public static float O000000o(float value, float min) {
        return RangesKt.coerceAtLeast(value, min);
    }
}
