package com.dradenor.imp.halfdialog

import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.IUiState

/** Replaces the view model's state with what the block makes of it (the block reads the old state as `this`). */
internal fun <S : IUiState> BaseViewModel<S, *, *>.setState(reducer: S.() -> S) {
    reduce { it.reducer() }
}
