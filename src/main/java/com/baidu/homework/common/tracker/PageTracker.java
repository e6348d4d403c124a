package com.baidu.homework.common.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the names of the pages the user went through, newest last (at most 20).
 */
public final class PageTracker {
    private static final int MAX = 20;
    private static final List<String> PAGES = new ArrayList<>();

    private PageTracker() {
    }

    public static synchronized void track(String page) {
        PAGES.add(page);
        if (PAGES.size() > MAX) {
            PAGES.remove(0);
        }
    }

    public static synchronized List<String> getPages() {
        return Collections.unmodifiableList(new ArrayList<>(PAGES));
    }
}
