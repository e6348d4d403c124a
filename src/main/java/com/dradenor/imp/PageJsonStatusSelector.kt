package com.dradenor.imp

import com.dradenor.imp.viewmodel.ImpUiState

/**
 * Property reference, usable as a function from ImpUiState to pageJsonStatus.
 */
private val pageJsonStatusSelector = ImpUiState::pageJsonStatus
