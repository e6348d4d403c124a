package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.dot.util.DotHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches of the native (engine-driven) courseware container. All are off unless set: then the
 * web containers do the work.
 */
public final class ContainerFlags {
    /** Containers only report back through their callback instead of being reset or destroyed. */
    public static volatile boolean enabled;
    /** The native container manager runs the containers. */
    public static volatile boolean naContainerEnabled;
    /** Closing an interaction goes through the native container. */
    public static volatile boolean useNaContainer;
    /** Kill switch of the common H5 container. */
    public static volatile boolean disabled;

    private ContainerFlags() {
    }

    public static boolean isNativeEnabled() {
        return naContainerEnabled;
    }

    public static boolean isNativeContainerEnabled() {
        return naContainerEnabled;
    }

    public static boolean isNativeMode() {
        return naContainerEnabled;
    }

    public static boolean isNativeRuntimeEnabled() {
        return naContainerEnabled;
    }

    /** Whether native containers also record their signals. */
    public static boolean isRecordEnabled() {
        return naContainerEnabled && useNaContainer;
    }

    /** A signal from the native side as the JSON array the containers consume. */
    public static String convertSignal(String json) {
        if (json == null) {
            return "[]";
        }
        String text = json.trim();
        if (text.startsWith("[")) {
            return text;
        }
        try {
            return new JSONArray().put(new JSONObject(text)).toString();
        } catch (Exception e) {
            return "[]";
        }
    }

    /** One signal or a JSON array of them; empty when nothing parses. */
    public static List<LiveSignal> parseSignals(String json) {
        if (json == null) {
            return new ArrayList<>();
        }
        String text = json.trim();
        List<LiveSignal> list = text.startsWith("[") ? DotHelper.parse(text, LiveSignal.class) : null;
        if (list == null) {
            list = new ArrayList<>();
            LiveSignal signal = text.startsWith("{") ? DotHelper.parseObject(text, LiveSignal.class) : null;
            if (signal != null) {
                list.add(signal);
            }
        }
        return list;
    }
}
