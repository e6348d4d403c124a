package com.syronix.plugin.listener;

import android.view.ViewGroup;

/** Where H5 plugin pages go: the room's lecture area, or a parent of their own by plugin id. */
public interface IGetLectureAreaListener {
    ViewGroup getLectureArea();

    /** The parent for the plugin with this id, or null to use the lecture area. */
    ViewGroup getCustomParent(int pid);
}
