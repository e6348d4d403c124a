/* Stand-in for the stream player engine (not rebuilt): one measured feature of the player (name and value). */
package com.syronix.player.feature;

public class FeatureInfo {
    public String name;
    public String value;

    public FeatureInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
