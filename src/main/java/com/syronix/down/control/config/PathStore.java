package com.syronix.down.control.config;

import java.util.LinkedHashSet;
import java.util.Set;

/** The file and unzip paths the engine has written to, so they can be cleaned up later. */
public final class PathStore {
    private static final Set<String> PATHS = new LinkedHashSet<>();

    private PathStore() {
    }

    public static synchronized void savePath(String path) {
        if (path != null && !path.isEmpty()) {
            PATHS.add(path);
        }
    }
}
