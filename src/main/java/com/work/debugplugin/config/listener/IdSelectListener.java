package com.work.debugplugin.config.listener;

/** An id (and its child id) picked on the debug page. */
public interface IdSelectListener {
    void onSelect(String id, String childId);
}
