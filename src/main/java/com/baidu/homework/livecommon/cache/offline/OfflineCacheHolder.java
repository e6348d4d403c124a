package com.baidu.homework.livecommon.cache.offline;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Whether the lesson being entered plays from the offline (downloaded) cache. The offline lessons
 * page records a successful offline entry ({@link #saveEnterRoomSuccess}); each new entry starts
 * online ({@link #prepare}).
 */
public final class OfflineCacheHolder {
    public static final OfflineCacheHolder instance = new OfflineCacheHolder();
    public static final OfflineCacheHolder INSTANCE = instance;
    public static final Companion Companion = new Companion();
    public static final AtomicReference<OfflineCacheHolder> holder = new AtomicReference<>(instance);

    private final Manager manager = new Manager();
    private final FusionState fusionState = new FusionState();
    private volatile boolean offline;
    private volatile Object enterResult;

    private OfflineCacheHolder() {
    }

    /** Access as the Kotlin callers write it. */
    public static final class Companion {
        private Companion() {
        }

        public OfflineCacheHolder getInstance() {
            return instance;
        }
    }

    /** Access as the room framework writes it. */
    public static final class Instance {
        private Instance() {
        }

        public static OfflineCacheHolder getInstance() {
            return instance;
        }
    }

    /** The offline state as the cache manager reports it. */
    public static final class Manager {
        public static Manager getInstance() {
            return instance.manager;
        }

        public boolean isOffline() {
            return instance.offline;
        }

        public boolean isLocalOffline() {
            return instance.offline;
        }

        public boolean isEnabled() {
            return instance.isEnabled();
        }
    }

    /** Whether the offline lesson's data has been merged into the room's caches. */
    public static final class FusionState {
        public boolean isOfflineFused() {
            return instance.offline && instance.enterResult != null;
        }
    }

    public Manager getManager() {
        return manager;
    }

    public FusionState getFusionState() {
        return fusionState;
    }

    /** The offline lessons page entered the room from its cache. */
    public void saveEnterRoomSuccess(Object result) {
        enterResult = result;
        offline = true;
    }

    /** A new entry starts online. */
    public void prepare() {
        clear();
    }

    public void clear() {
        offline = false;
        enterResult = null;
    }

    /** The entry runs on the offline cache: its downloads and signal restore are skipped. */
    public boolean isEnabled() {
        return offline;
    }

    public boolean isCacheEnabled() {
        return isEnabled();
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isOfflineMode() {
        return offline;
    }

    public boolean isOfflinePlay() {
        return offline;
    }

    public boolean isLocal() {
        return offline;
    }

    public boolean isFusionOffline() {
        return fusionState.isOfflineFused();
    }

    /** Whether the room's data came from the offline cache. */
    public boolean isCacheHit() {
        return offline && enterResult != null;
    }
}
