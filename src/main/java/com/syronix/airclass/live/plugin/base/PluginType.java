package com.syronix.airclass.live.plugin.base;

/**
 *课包插件枚举
 */

public enum PluginType {
    LIVE_LESSON, //普通直播课
    PLAY_BACK, //普通回放课
    MATH_LIVE, //数学课（直播）
    /**
     * The chat room creates no chat presenter for this type.
     */
    MATH_PLAY_BACK, //数学课(回放)
}
