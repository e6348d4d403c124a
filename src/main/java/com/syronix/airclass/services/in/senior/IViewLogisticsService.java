package com.syronix.airclass.services.in.senior;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Router entry for following the logistics of a reward. */
public interface IViewLogisticsService extends AbsServiceProvider {
    void route(Activity activity, Uri uri);
}
