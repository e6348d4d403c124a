/* Stand-in for the stream player engine (not rebuilt): receives the features the player measures. */
package com.syronix.player.feature;

public interface FeatureCallback {
    void onFeature(FeatureInfo info);
}
