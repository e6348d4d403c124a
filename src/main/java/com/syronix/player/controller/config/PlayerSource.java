package com.syronix.player.controller.config;

import com.syronix.player.common.PlayerType;

/**
 * The kind of source the next players of {@link com.syronix.player.controller.PlayerManager}
 * play: the engine, the business tag their statistics go under, whether media is cached, and the
 * user.
 */
public class PlayerSource {
    public PlayerType type = PlayerType.ZYB;
    public String bizTag = "";
    public boolean enableCache;
    public String userId = "";

    /** Collects a source; each setter returns the builder. */
    public static class Builder {
        private final PlayerSource source = new PlayerSource();

        public Builder setType(PlayerType type) {
            source.type = type;
            return this;
        }

        public Builder setBizTag(String bizTag) {
            source.bizTag = bizTag;
            return this;
        }

        public Builder setEnableCache(boolean enableCache) {
            source.enableCache = enableCache;
            return this;
        }

        public Builder setUserId(String userId) {
            source.userId = userId;
            return this;
        }

        public PlayerSource build() {
            return source;
        }
    }
}
