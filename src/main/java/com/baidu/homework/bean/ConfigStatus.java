package com.baidu.homework.bean;

/**
 * One entry of a {@link CacheManifest}: a named cached item with its version and value. Entries
 * are keyed by {@link #getKey()}.
 */
public class ConfigStatus {
    public String key = "";
    public String value = "";
    public long version;

    public ConfigStatus() {
    }

    public ConfigStatus(String key, String value, long version) {
        this.key = key;
        this.value = value;
        this.version = version;
    }

    public String getKey() {
        return key;
    }
}
