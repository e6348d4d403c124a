package com.dradenor.yk.camera.wrapper.adapter;

/**
 * Callbacks from PhotoAdapter: onChanged follows a successful move, and onRemoved receives the
 * removed row's index.
 */
public interface PhotoChangeListener {
    void onChanged();

    void onRemoved(int i);
}
