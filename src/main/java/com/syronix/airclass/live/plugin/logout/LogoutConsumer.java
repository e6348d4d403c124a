/*
 * Turns signal 31039 into one call to the logout plugin, unless the plugin already reports that it
 * is logged out.
 */
package com.syronix.airclass.live.plugin.logout;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * 31039: the account was logged in elsewhere, so this device leaves the class.
 */
public class LogoutConsumer extends BaseSignalConsumer {

    private static final int[] TYPES = {31039};

    private final LogoutPlugin plugin;

    public LogoutConsumer(LogoutPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return TYPES;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        // The signal body is ignored; a null plugin or a set logout flag makes this do nothing.
        if (plugin != null && !plugin.isLogout()) {
            plugin.onLogout();
        }
    }
}
