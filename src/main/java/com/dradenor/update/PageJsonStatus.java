package com.dradenor.update;

/**
 * Helper instance the update module creates through {@link HelperFactory}; it holds no state.
 */
public final class PageJsonStatus {
}
