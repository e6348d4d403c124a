package com.syronix.common.cache.store;

import com.syronix.common.cache.preference.PreferenceCache;

/**
 * Remembers once-only things of a page (a guide shown, a tip closed) in a preference group.
 */
public class PreferenceStore extends PreferenceCache {

    public boolean isShown(String key, String group, boolean perUser) {
        return getBoolean(key, group, perUser);
    }

    public void setFlag(String key, boolean shown, String group, boolean perUser) {
        setBoolean(key, shown, group, perUser);
    }
}
