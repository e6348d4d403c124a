// Stand-in for kotlinx.coroutines.channels under its obfuscated names: ReceiveChannel (O000OOo) and
// Channel (O0000OOo) are the real interfaces; O0000o00.O000000o = Channel$default (a set mask bit
// means: use the default).
package kotlinx.coroutines.O000000o

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

interface O000OOo<E> : ReceiveChannel<E>

interface O0000OOo<E> : Channel<E>, O000OOo<E>

private class ChannelAdapter<E>(channel: Channel<E>) : O0000OOo<E>, Channel<E> by channel

/** ChannelKt */
object O0000o00 {
    @JvmStatic
    fun <E> O000000o(capacity: Int, onBufferOverflow: BufferOverflow?, onUndeliveredElement: ((E) -> Unit)?,
                     mask: Int, marker: Any?): O0000OOo<E> = ChannelAdapter(
        Channel(
            if (mask and 1 != 0) Channel.RENDEZVOUS else capacity,
            if (mask and 2 != 0 || onBufferOverflow == null) BufferOverflow.SUSPEND else onBufferOverflow,
            if (mask and 4 != 0) null else onUndeliveredElement
        )
    )
}
