/*
 * Contract for a swappable overlay view: its root view, a release hook, and the ViewType it
 * represents.
 */
package com.dradenor.yike.mvp.view.state;

import android.view.View;

public interface StateView {
    View getView();

    void release();

    ViewType getType();
}
