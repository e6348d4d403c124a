package com.work.debugplugin.config.listener;

import android.view.View;

/** The page's own test view shown on the debug page. */
public interface ViewProvider {
    View getView();
}
