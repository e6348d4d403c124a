package com.dradenor.yike.mvp.plugin.plugin.answerresult.live;

import java.util.HashMap;
import java.util.Map;

/**
 * The Lottie animations of a room's interaction results, by key, kept while the room lasts so a
 * result shown again reuses its animation; cleared when the room's result service goes.
 */
public class MixInteractionLottieKeyManager {
    private final Map<String, String> keys = new HashMap<>();

    public void put(String key, String lottie) {
        keys.put(key, lottie);
    }

    public String get(String key) {
        return keys.get(key);
    }

    public void clear() {
        keys.clear();
    }
}
