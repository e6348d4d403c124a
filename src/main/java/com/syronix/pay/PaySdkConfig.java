package com.syronix.pay;

/**
 * Which pay SDK handles payment results.
 */
public final class PaySdkConfig {
    private static volatile boolean useNewSdk = true;

    private PaySdkConfig() {
    }

    public static boolean useNewSdk() {
        return useNewSdk;
    }
}
