// Stand-in for kotlinx.coroutines.flow under its obfuscated names: Flow (O0000Oo0), StateFlow
// (O000o000) and MutableStateFlow (O000OOo0; O000000o() reads, O000000o(v) sets the value) are the
// real interfaces; O000o0.O000000o = MutableStateFlow(value), O0000o00.O000000o = receiveAsFlow.
package kotlinx.coroutines.O00000Oo

import kotlinx.coroutines.O000000o.O000OOo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

interface O0000Oo0<T> : Flow<T>

interface O000o000<T> : StateFlow<T>, O0000Oo0<T>

interface O000OOo0<T> : MutableStateFlow<T>, O000o000<T> {
    fun O000000o(): T = value

    fun O000000o(value: T) {
        this.value = value
    }
}

private class StateFlowAdapter<T>(flow: MutableStateFlow<T>) : O000OOo0<T>, MutableStateFlow<T> by flow

private class FlowAdapter<T>(flow: Flow<T>) : O0000Oo0<T>, Flow<T> by flow

/** StateFlowKt */
object O000o0 {
    @JvmStatic
    fun <T> O000000o(value: T): O000OOo0<T> = StateFlowAdapter(MutableStateFlow(value))
}

/** FlowKt */
object O0000o00 {
    @JvmStatic
    fun <T> O000000o(channel: O000OOo<T>): O0000Oo0<T> = FlowAdapter(channel.receiveAsFlow())
}
