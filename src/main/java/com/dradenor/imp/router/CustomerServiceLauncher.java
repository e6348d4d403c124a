/*
 * Gives one shared instance whose launch passes every argument unchanged to
 * ImpNaActions.CustomerServiceLauncher.instance. The private constructor keeps that instance the
 * only one.
 */
package com.dradenor.imp.router;

import android.app.Activity;

/** Opens a WeChat customer-service chat; hands on to {@link ImpNaActions.CustomerServiceLauncher}. */
public final class CustomerServiceLauncher {
    public static final CustomerServiceLauncher instance = new CustomerServiceLauncher();

    private CustomerServiceLauncher() {
    }

    public void launch(Activity activity, String corpId, String kfUrl, Integer handlesURLScheme, boolean isFast) {
        ImpNaActions.CustomerServiceLauncher.instance.launch(activity, corpId, kfUrl, handlesURLScheme, isFast);
    }
}
