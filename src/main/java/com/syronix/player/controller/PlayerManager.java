package com.syronix.player.controller;

import com.syronix.player.controller.config.PlayerConfig;
import com.syronix.player.render.UnionPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the room's players and keeps the engine settings they share; {@link #release()} frees
 * every player it created when the room closes.
 */
public final class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private final List<BasePlayer> players = new ArrayList<>();
    private PlayerConfig config;
    private Object source;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public static PlayerManager instance() {
        return INSTANCE;
    }

    /** The engine settings of the room (user, lesson, switches). */
    public synchronized void init(PlayerConfig playerConfig) {
        config = playerConfig;
    }

    /** The kind of source the next players play (its own settings object). */
    public synchronized void initConfig(Object playerSource) {
        source = playerSource;
    }

    public synchronized PlayerConfig getConfig() {
        return config;
    }

    /** A video player drawing into the main view (and the second one, for a dual picture). */
    public BasePlayer createPlayer(UnionPlayerView mainView, UnionPlayerView secondView) {
        BasePlayer player = new ZybVideoController(mainView, secondView);
        synchronized (this) {
            players.add(player);
        }
        return player;
    }

    /** Same, for a player whose media may be cached (the cache is the engine's own). */
    public BasePlayer createPlayer(UnionPlayerView mainView, UnionPlayerView secondView, boolean video, boolean useCache) {
        return createPlayer(mainView, secondView);
    }

    /** Releases every player created here and forgets the settings. */
    public void release() {
        List<BasePlayer> created;
        synchronized (this) {
            created = new ArrayList<>(players);
            players.clear();
            config = null;
            source = null;
        }
        for (BasePlayer player : created) {
            player.release();
        }
    }
}
