/*
 * Service type that answers whether an activity is monitored and is told when an activity is
 * created and destroyed.
 */
package com.syronix.airclass.services.apm;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IAPMActivityService extends AbsServiceProvider {
    boolean isMonitored(Activity activity);

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
