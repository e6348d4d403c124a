/*
 * Fixed list of page paths that LiveWebRouter.findPage searches in order, filled once when the
 * class loads.
 */
package com.baidu.homework.router;

import java.util.ArrayList;

public class RouterPages {
    public static ArrayList<String> pages = new ArrayList<>();

    static {
        pages.add("/app/index/home");
        pages.add("/cache/live/playback");
    }
}
