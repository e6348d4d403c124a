/*
 * Property reference that reads netPayResultStatus from an ImpUiState, usable as a selector.
 */
package com.dradenor.imp

import com.dradenor.imp.viewmodel.ImpUiState

private val netPayResultStatusSelector = ImpUiState::netPayResultStatus
