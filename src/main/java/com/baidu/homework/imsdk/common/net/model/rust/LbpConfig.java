package com.baidu.homework.imsdk.common.net.model.rust;

/**
 * Signal settings of a recorded (playback-like) room: pages whose signals are filtered, the
 * merged signal file, interactions not to replay and whether interactions were fully restored.
 */
public class LbpConfig {
    public String filterBlackPages = "";
    public boolean enabled;
    public String mergeSignalPath = "";
    public String disabledInteractIds = "";
    public boolean interactionRestored;

    public LbpConfig() {
    }

    public LbpConfig(String filterBlackPages, boolean enabled, String mergeSignalPath, String disabledInteractIds,
                     boolean interactionRestored) {
        this.filterBlackPages = filterBlackPages;
        this.enabled = enabled;
        this.mergeSignalPath = mergeSignalPath;
        this.disabledInteractIds = disabledInteractIds;
        this.interactionRestored = interactionRestored;
    }
}
