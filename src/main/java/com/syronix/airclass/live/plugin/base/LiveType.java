package com.syronix.airclass.live.plugin.base;

/**
 * The plugin types a plugin checks against by name.
 */
public final class LiveType {

    public static final PluginType LIVE_LESSON = PluginType.LIVE_LESSON;
    public static final PluginType PLAY_BACK = PluginType.PLAY_BACK;
    public static final PluginType MATH_LIVE = PluginType.MATH_LIVE;
    public static final PluginType MATH_PLAY_BACK = PluginType.MATH_PLAY_BACK;

    private LiveType() {
    }
}
