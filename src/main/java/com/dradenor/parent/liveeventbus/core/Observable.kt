package com.dradenor.parent.liveeventbus.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** One channel of the event bus: values posted from anywhere reach its observers on the main thread. */
class Observable<T> {
    private val liveData = MutableLiveData<T>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postValue(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            mainHandler.post { liveData.value = value }
        }
    }

    /** Observes for the owner's life; the value last posted, if any, is delivered too. */
    fun observeOwnerLast(owner: LifecycleOwner, observer: Observer<T>) {
        liveData.observe(owner, observer)
    }

    fun removeObserver(observer: Observer<T>) {
        liveData.removeObserver(observer)
    }
}
