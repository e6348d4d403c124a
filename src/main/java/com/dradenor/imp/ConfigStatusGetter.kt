/*
 * Exposes a property reference that reads configStatus from an ImpUiState.
 */
package com.dradenor.imp

import com.dradenor.imp.viewmodel.ImpUiState

val ConfigStatusGetter = ImpUiState::configStatus
