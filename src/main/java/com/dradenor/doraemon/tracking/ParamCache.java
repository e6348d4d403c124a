/*
 * Keeps process-wide tracking values in one concurrent map: the visible page's class name and the
 * last event type. The Companion visibility hooks set or clear the page entry from a tracking
 * builder. Reporter records the event, then sends it with a page value, preferring the builder's
 * own page over the cached one. pageName picks the fragment's class name over the activity's.
 */
package com.dradenor.doraemon.tracking;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dradenor.doraemon.tracking.builder.TrackEventBuilder;
import com.dradenor.stat.EventStatistics;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide parameters the tracker adds to its events: the page now visible and the last
 * reported event.
 */
public final class ParamCache {
    public static final String KEY_PAGE = "page";
    public static final String KEY_LAST_EVENT = "lastEvent";
    public static final ParamCache INSTANCE = new ParamCache();

    private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    private ParamCache() {
    }

    /**
     * Returns the live map, not a copy, so writes through it change what the reporter sends.
     */
    public ConcurrentHashMap<String, String> getCache() {
        return cache;
    }

    static String pageName(TrackEventBuilder builder) {
        if (builder == null) {
            return null;
        }
        Fragment fragment = builder.getFragment();
        if (fragment != null) {
            return fragment.getClass().getName();
        }
        Activity activity = builder.getActivity();
        return activity == null ? null : activity.getClass().getName();
    }

    /** Page visibility hooks of the screens. */
    public static final class Companion {
        private Companion() {
        }

        /** Makes the builder's page the current page, or clears it when that page hides. */
        public static void onPageVisibleChanged(TrackEventBuilder builder, boolean visible) {
            String page = pageName(builder);
            if (page == null) {
                return;
            }
            if (visible) {
                INSTANCE.cache.put(KEY_PAGE, page);
            } else {
                // Two-argument remove clears the entry only while it still holds this page.
                // Example: page A shows, then B shows, then A hides; the cached page stays B.
                INSTANCE.cache.remove(KEY_PAGE, page);
            }
        }

        public static void onPageVisibilityChanged(TrackEventBuilder builder, boolean visible) {
            onPageVisibleChanged(builder, visible);
        }
    }

    /** Reports tracker events with the cached page. */
    public static final class Reporter {
        private Reporter() {
        }

        public static void report(TrackEventBuilder builder) {
            if (builder == null) {
                return;
            }
            String event = builder.getEventType();
            INSTANCE.cache.put(KEY_LAST_EVENT, event);
            String page = pageName(builder);
            // The cached page is used only when the builder has neither a fragment nor an
            // activity.
            EventStatistics.TrackSender.send(event, KEY_PAGE, page != null ? page : String.valueOf(INSTANCE.cache.get(KEY_PAGE)));
        }
    }
}
