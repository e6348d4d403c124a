// Stand-in for kotlinx.coroutines.flow.FlowKt under its obfuscated name:
// O000000o(channel) = channel.receiveAsFlow().
package kotlinx.coroutines.O00000Oo;

import kotlinx.coroutines.O000000o.O000OOo;

public final class O0000o00 {
    private O0000o00() {
    }

    public static <T> O0000Oo0<T> O000000o(O000OOo<T> channel) {
        return kotlinx.coroutines.ObfuscatedCoroutines.receiveAsFlow(channel);
    }
}
