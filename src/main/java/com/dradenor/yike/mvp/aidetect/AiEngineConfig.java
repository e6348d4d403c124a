/*
 * Pairs a GestureType with a string key, both public and mutable.
 */
package com.dradenor.yike.mvp.aidetect;

public class AiEngineConfig {
    public GestureType engine;
    public String key;

    public AiEngineConfig(GestureType engine, String key) {
        this.engine = engine;
        this.key = key;
    }
}
