package com.baidu.homework.activity.live.update;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-update offers the server sent, by the scene (page) that shows them. Answers that carry
 * offers ({@code "updateInfo": {"<scene>": {...}}}) are stored with {@link #storeUpdateInfoNew}.
 */
public class AppUpdateStoreInfo {
    private static final AppUpdateStoreInfo INSTANCE = new AppUpdateStoreInfo();

    public Map<String, AppUpdateStoreItem> updateInfo = new HashMap<>();

    public static AppUpdateStoreInfo getInstance() {
        return INSTANCE;
    }

    /** The offer for a scene, or null. */
    public synchronized AppUpdateStoreItem getUpdateInfo(String scene) {
        return updateInfo == null ? null : updateInfo.get(scene);
    }

    /** Takes over the offers of a newer answer; scenes it does not name keep theirs. */
    public synchronized void storeUpdateInfoNew(AppUpdateStoreInfo newer) {
        if (newer == null || newer.updateInfo == null) {
            return;
        }
        if (updateInfo == null) {
            updateInfo = new HashMap<>();
        }
        updateInfo.putAll(newer.updateInfo);
    }

    public synchronized void clear() {
        if (updateInfo != null) {
            updateInfo.clear();
        }
    }
}
