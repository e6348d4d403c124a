/*
 * Receives the OaidInfo result once a provider finishes fetching.
 */
package com.dradenor.oaid;

public interface OaidCallback {
    void onComplete(OaidInfo oaidInfo);
}
