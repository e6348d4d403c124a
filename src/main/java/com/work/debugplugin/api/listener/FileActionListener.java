package com.work.debugplugin.api.listener;

/** A file picked on the debug page: its folder and name. */
public interface FileActionListener {
    void onFileAction(String path, String file);
}
