// Stand-in for kotlinx.coroutines.channels.ChannelKt under its obfuscated name:
// O000000o(capacity, onBufferOverflow, onUndeliveredElement, mask, marker) = Channel$default.
package kotlinx.coroutines.O000000o;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;

public final class O0000o00 {
    private O0000o00() {
    }

    public static <E> O0000OOo<E> O000000o(int capacity, BufferOverflow onBufferOverflow,
            Function1<? super E, Unit> onUndeliveredElement, int mask, Object marker) {
        return kotlinx.coroutines.ObfuscatedCoroutines.channel((mask & 1) != 0 ? 0 : capacity,
                (mask & 2) != 0 || onBufferOverflow == null ? BufferOverflow.SUSPEND : onBufferOverflow,
                (mask & 4) != 0 ? null : onUndeliveredElement);
    }
}
