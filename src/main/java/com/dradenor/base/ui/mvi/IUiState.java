package com.dradenor.base.ui.mvi;

/**
 * Marker of the immutable screen state a {@link BaseViewModel} publishes.
 */
public interface IUiState {
}
