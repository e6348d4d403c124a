package com.dradenor.base.ui.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects the flow in the scope while the lifecycle is at least started. */
fun <T> Flow<T>.collectIn(scope: CoroutineScope, lifecycle: Lifecycle, block: suspend (T) -> Unit): Job =
    scope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { block(it) }
        }
    }
