/*
 * Process-wide holder of the speech configuration: init stores it and getConfig returns it, and
 * both are synchronized so readers see the latest value. Before init, getConfig returns null.
 */
package com.dradenor.voice.v1.evaluate.core;

import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;

/**
 * Holds the speech-service configuration the engines are made with.
 */
public final class EvaluateManager {
    private static final EvaluateManager INSTANCE = new EvaluateManager();

    private AsrConfigContext config;

    private EvaluateManager() {
    }

    public static EvaluateManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the earlier configuration.
     */
    public synchronized void init(AsrConfigContext config) {
        this.config = config;
    }

    public synchronized AsrConfigContext getConfig() {
        return config;
    }
}
