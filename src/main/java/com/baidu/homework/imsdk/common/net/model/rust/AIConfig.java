package com.baidu.homework.imsdk.common.net.model.rust;

/**
 * Signal sources of an AI room: the local signal file, the catalogue and the answer states.
 */
public class AIConfig {
    public String signalPath = "";
    public boolean enabled;
    public String catalogue = "";
    public String interactAnswerStatus = "";

    public AIConfig() {
    }

    public AIConfig(String signalPath, boolean enabled, String catalogue, String interactAnswerStatus) {
        this.signalPath = signalPath;
        this.enabled = enabled;
        this.catalogue = catalogue;
        this.interactAnswerStatus = interactAnswerStatus;
    }
}
