/*
 * Exposes a property reference that reads submitOrderStatus from an ImpUiState.
 */
package com.dradenor.imp

import com.dradenor.imp.viewmodel.ImpUiState

val SubmitOrderStatusGetter = ImpUiState::submitOrderStatus
