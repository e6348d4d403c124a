/*
 * Defines per-user preference keys for the AI companion flow, each with a default empty set or
 * map. All keys share one namespace, the enum's simple name.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import java.util.HashMap;
import java.util.HashSet;

public enum AiBxPreference implements LivePreferenceUtils.DefaultValueInterface {

    KEY_AI_BX_ICE_BREAK(new HashSet<>()),
    KEY_AI_BX_REWARD_TARGET(new HashSet<>()),
    KEY_AI_BX_LEAVE(new HashMap<>()),
    KEY_AI_BX_DISTANCE(new HashMap<>()),
    KEY_AI_BX_INTRODUCED(new HashSet<>());


    /**
     * The namespace is static and filled lazily on first use, so every constant returns the same
     * value.
     */
    static String namespace;
    private Object defaultValue;

    AiBxPreference(Object v) {
        defaultValue = v;
    }

    @Override
    public String getNameSpace() {
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean isUser() {
        return true;
    }
}
