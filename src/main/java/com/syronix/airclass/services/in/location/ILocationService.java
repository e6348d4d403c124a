/*
 * Service type whose one call takes an activity, a fragment and a callback. The nested callback
 * interface has cancel, confirm and onLocation, the last carrying an untyped object.
 */
package com.syronix.airclass.services.in.location;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface ILocationService extends AbsServiceProvider {
    public interface LocationCallback {

        void cancel();

        void confirm();

        void onLocation(Object location);
    }

    void requestLocation(Activity activity, Fragment fragment, LocationCallback locationCallback);
}
