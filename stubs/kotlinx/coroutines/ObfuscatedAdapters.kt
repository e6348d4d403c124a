// Stand-in for kotlinx.coroutines under its obfuscated names: the factory functions
// (MutableStateFlow, Channel, receiveAsFlow, Executor.asCoroutineDispatcher, CoroutineScope) hand on
// to the real ones and wrap the result in the obfuscated interface.
@file:OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class, DelicateCoroutinesApi::class)

package kotlinx.coroutines

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import O00000Oo.O00000o0.O0000Oo0 as ObfCoroutineContext
import kotlinx.coroutines.O000000o.O000OOo as ObfReceiveChannel
import kotlinx.coroutines.O000000o.O0000OOo as ObfChannel
import kotlinx.coroutines.O00000Oo.O0000Oo0 as ObfFlow
import kotlinx.coroutines.O00000Oo.O000OOo0 as ObfMutableStateFlow

/** ExecutorCoroutineDispatcher */
class O0O0OO0(private val dispatcher: ExecutorCoroutineDispatcher) : ExecutorCoroutineDispatcher(),
    ObfCoroutineContext {
    override val executor: Executor get() = dispatcher.executor
    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
    override fun close() = dispatcher.close()
    override fun toString() = dispatcher.toString()
}

/** ExecutorsKt: O000000o(executor) = executor.asCoroutineDispatcher() */
object O0O0OOO {
    @JvmStatic
    fun O000000o(executor: ExecutorService): O0O0OO0 = O0O0OO0(executor.asCoroutineDispatcher())
}

/** CoroutineScopeKt: O000000o(context) = CoroutineScope(context) */
object O00OOo0 {
    @JvmStatic
    fun O000000o(context: ObfCoroutineContext): O00OOOo {
        val scope = CoroutineScope(context)
        return object : O00OOOo {
            override val coroutineContext: CoroutineContext get() = scope.coroutineContext
        }
    }
}

private class StateFlowAdapter<T>(flow: MutableStateFlow<T>) : ObfMutableStateFlow<T>,
    MutableStateFlow<T> by flow

private class ChannelAdapter<E>(channel: Channel<E>) : ObfChannel<E>, Channel<E> by channel

private class FlowAdapter<T>(flow: Flow<T>) : ObfFlow<T>, Flow<T> by flow

/** What the obfuscated StateFlowKt, ChannelKt and FlowKt hand on to. */
object ObfuscatedCoroutines {
    @JvmStatic
    fun <T> mutableStateFlow(value: T): ObfMutableStateFlow<T> = StateFlowAdapter(MutableStateFlow(value))

    @JvmStatic
    fun <E> channel(capacity: Int, onBufferOverflow: BufferOverflow, onUndeliveredElement: ((E) -> Unit)?):
        ObfChannel<E> = ChannelAdapter(Channel(capacity, onBufferOverflow, onUndeliveredElement))

    @JvmStatic
    fun <T> receiveAsFlow(channel: ObfReceiveChannel<T>): ObfFlow<T> =
        FlowAdapter(channel.receiveAsFlow())
}
