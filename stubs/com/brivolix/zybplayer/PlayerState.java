// Stand-in for the ZYB player engine's player states (the engine is not rebuilt here).
package com.brivolix.zybplayer;

public final class PlayerState {
    private PlayerState() {
    }

    public enum ZybPlayerState {
        ZybPlayerStateClose,
        ZybPlayerStateOpenning,
        ZybPlayerStatePrepare,
        ZybPlayerStatePlaying,
        ZybPlayerStatePause,
        ZybPlayerStateBuffering
    }
}
