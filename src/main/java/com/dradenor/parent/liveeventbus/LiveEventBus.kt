package com.dradenor.parent.liveeventbus

import com.dradenor.parent.liveeventbus.core.Observable

/** Named channels pages post values to and observe, across activities of the app. */
object LiveEventBus {
    private val channels = HashMap<String, Observable<*>>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String, type: Class<T>): Observable<T> =
        channels.getOrPut(key) { Observable<T>() } as Observable<T>
}
