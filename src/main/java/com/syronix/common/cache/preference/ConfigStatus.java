package com.syronix.common.cache.preference;

/**
 * Switches of a page kept in a preference group (see {@link PreferenceCache}).
 */
public class ConfigStatus extends PreferenceCache {
}
