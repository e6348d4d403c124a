/*
 * Declares one accessor for the Android View that a component exposes.
 */
package com.dradenor.imp.home.dynamic.component;

import android.view.View;

public interface ViewSource {
    View getView();
}
