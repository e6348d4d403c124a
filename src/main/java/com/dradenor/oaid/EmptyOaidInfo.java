/*
 * Null-object OaidInfo: an empty OAID with every flag false, creatable only inside this package
 * and returned when no real provider exists.
 */
package com.dradenor.oaid;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyOaidInfo implements OaidInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    EmptyOaidInfo() {
    }

    @Override
    public String getOaid() {
        return "";
    }

    @Override
    public boolean isTrackingLimited() {
        return false;
    }

    @Override
    public boolean isOptOut() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
