/*
 * Read-only view of a fetched OAID value and three flags.
 */
package com.dradenor.oaid;

public interface OaidInfo {
    String getOaid();

    boolean isTrackingLimited();

    boolean isOptOut();

    boolean isEnabled();
}
