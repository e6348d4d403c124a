// Stand-in for kotlinx.coroutines.flow.StateFlowKt under its obfuscated name:
// O000000o(value) = MutableStateFlow(value).
package kotlinx.coroutines.O00000Oo;

public final class O000o0 {
    private O000o0() {
    }

    public static <T> O000OOo0<T> O000000o(T value) {
        return kotlinx.coroutines.ObfuscatedCoroutines.mutableStateFlow(value);
    }
}
