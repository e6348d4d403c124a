// Stand-in for kotlinx.coroutines.channels.{ReceiveChannel, Channel} under their obfuscated names;
// each is the real interface.
package kotlinx.coroutines.O000000o

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

interface O000OOo<E> : ReceiveChannel<E>

interface O0000OOo<E> : Channel<E>, O000OOo<E>
