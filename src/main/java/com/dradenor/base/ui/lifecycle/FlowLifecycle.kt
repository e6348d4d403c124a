package com.dradenor.base.ui.lifecycle

import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty1

/** Follows single properties of a screen state flow. */
object FlowLifecycleHelper {
    /**
     * Calls the handler with the property's value each time it changes. The last value seen is
     * kept in lastValues under the property, so a restarted collection does not repeat it.
     */
    @JvmStatic
    fun <S, V> collect(
        flow: Flow<S>,
        scope: CoroutineScope,
        lastValues: ArrayMap<KProperty1<*, *>, Any>,
        property: KProperty1<*, *>,
        handler: (V) -> Unit,
    ): Job = scope.launch {
        @Suppress("UNCHECKED_CAST")
        val getter = property as KProperty1<S, V>
        flow.map { getter.get(it) }.distinctUntilChanged().collect { value ->
            if (value != null && lastValues[property] != value) {
                lastValues[property] = value
                handler(value)
            }
        }
    }

    /** The same, for a typed property: the handler's value type follows from it. */
    @JvmStatic
    @JvmName("collectTyped")
    fun <S, V> collect(
        flow: Flow<S>,
        scope: CoroutineScope,
        lastValues: ArrayMap<KProperty1<*, *>, Any>,
        property: KProperty1<in S, V>,
        handler: (V) -> Unit,
    ): Job = collect<S, V>(flow, scope, lastValues, property as KProperty1<*, *>, handler)
}

/**
 * Collects the state flow while the lifecycle is started; the block (on the flow) gets the scope and
 * the map of the last values it has handled.
 */
fun <S> Flow<S>.flowOnLifecycle(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    block: Flow<S>.(CoroutineScope, ArrayMap<KProperty1<*, *>, Any>) -> Unit,
): Job = scope.launch {
    val lastValues = ArrayMap<KProperty1<*, *>, Any>()
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        block(this@flowOnLifecycle, this, lastValues)
    }
}

/** Calls the handler with each new value of one property of the state flow. */
fun <S, V> Flow<S>.collectWithStateValue(
    scope: CoroutineScope,
    lastValues: ArrayMap<KProperty1<*, *>, Any>,
    property: KProperty1<S, V>,
    handler: (V) -> Unit,
): Job = FlowLifecycleHelper.collect(this, scope, lastValues, property, handler)
