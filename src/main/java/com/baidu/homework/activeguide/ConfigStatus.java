/*
 * Keeps the active guide's config and its last check time on the device under two fixed keys. The
 * single shared instance reads and writes them through the key-value store.
 */
package com.baidu.homework.activeguide;

import com.baidu.homework.bean.OCRGuideInfo;
import com.syronix.common.cache.KeyValueStore;

/**
 * The downloaded guide's config and the day it was last checked, kept on the device.
 */
public final class ConfigStatus {
    public static final ConfigStatus INSTANCE = new ConfigStatus();
    static final String KEY_CONFIG = "active_guide_config";
    static final String KEY_TIME = "active_guide_check_time";

    private ConfigStatus() {
    }

    public void saveConfig(OCRGuideInfo.ActivateGuideConfig config) {
        KeyValueStore.putObject(KEY_CONFIG, config);
    }

    public OCRGuideInfo.ActivateGuideConfig getConfig() {
        return KeyValueStore.getObject(KEY_CONFIG, OCRGuideInfo.ActivateGuideConfig.class);
    }

    /**
     * Only the time key is tested, so a stored config without a saved time still counts as no
     * cache, and a saved time counts as cache even with no config.
     */
    public boolean hasCache() {
        return KeyValueStore.contains(KEY_TIME);
    }

    public long getCacheTime() {
        return KeyValueStore.getLong(KEY_TIME);
    }

    public void saveTime(long time) {
        KeyValueStore.putLong(KEY_TIME, time);
    }
}
