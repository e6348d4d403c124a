/*
 * Returns fixed constant values for every AppInfo getter: version 0.0.0 and code 0, not production
 * but release. AppInfoImpl seeds its slot with one, and its lookup recognizes it by type when
 * assertions are on.
 */
package com.dradenor.app.info;

import com.meituan.robust.ChangeQuickRedirect;

public final class DefaultAppInfo implements AppInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getVersionName() {
        return "0.0.0";
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public boolean isProduction() {
        return false;
    }

    @Override
    public boolean isRelease() {
        return true;
    }

    @Override
    public String getDeviceToken() {
        // Constant strings only; nothing here reads device or build state.
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa|0";
    }

    @Override
    public String getSource() {
        return "unknown";
    }

    @Override
    public String getChannel() {
        return "unknown";
    }

    @Override
    public String getAppKey() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    @Override
    public String getAppSecret() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }
}
