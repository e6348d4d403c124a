/*
 * Service type with one call, which gives a boolean answer for a context.
 */
package com.syronix.airclass.services.in.common;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface ISaasDeviceCheckService extends AbsServiceProvider {
    boolean checkDevice(Context context);
}
