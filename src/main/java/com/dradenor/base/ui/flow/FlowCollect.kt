package com.dradenor.base.ui.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dradenor.base.ui.mvi.IUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Hands each screen state of the flow to action while the lifecycle is started. */
fun Flow<IUiState>.collectIn(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    action: (IUiState) -> Unit,
): Job = scope.launch {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collect { action(it) }
    }
}
