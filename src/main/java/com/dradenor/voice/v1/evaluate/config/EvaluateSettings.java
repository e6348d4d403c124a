package com.dradenor.voice.v1.evaluate.config;

import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;

import org.json.JSONObject;

/**
 * Process-wide settings of the speech engines, read from the ASR config text.
 */
public final class EvaluateSettings {
    private static final EvaluateSettings INSTANCE = new EvaluateSettings();

    private volatile AsrConfigContext config;
    private volatile boolean useCronet;

    private EvaluateSettings() {
    }

    public static EvaluateSettings getInstance() {
        return INSTANCE;
    }

    public void setConfig(AsrConfigContext config) {
        this.config = config;
        boolean cronet = false;
        if (config != null && config.configText != null && !config.configText.isEmpty()) {
            try {
                JSONObject json = new JSONObject(config.configText);
                Object value = json.opt("useCronet");
                cronet = Boolean.TRUE.equals(value) || (value instanceof Number && ((Number) value).intValue() == 1);
            } catch (Exception ignored) {
                // not JSON: keep the default
            }
        }
        useCronet = cronet;
    }

    public AsrConfigContext getConfig() {
        return config;
    }

    /** Whether uploads use the Cronet network stack; off unless the config turns it on. */
    public boolean isUseCronet() {
        return useCronet;
    }
}
