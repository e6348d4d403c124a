// Stand-in for kotlinx.coroutines.flow.{Flow, StateFlow, MutableStateFlow} under their obfuscated
// names: each is the real interface; on O000OOo0, O000000o() reads and O000000o(v) sets the value.
package kotlinx.coroutines.O00000Oo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface O0000Oo0<T> : Flow<T>

interface O000o000<T> : StateFlow<T>, O0000Oo0<T>

interface O000OOo0<T> : MutableStateFlow<T>, O000o000<T> {
    fun O000000o(): T = value

    fun O000000o(value: T) {
        this.value = value
    }
}
