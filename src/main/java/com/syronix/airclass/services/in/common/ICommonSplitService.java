/*
 * Service type with four calls: one taking two longs and an int flag, two asking about an
 * activity, one asking about two longs.
 */
package com.syronix.airclass.services.in.common;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface ICommonSplitService extends AbsServiceProvider {

    void applySplit(long first, long second, int flag);

    long getSplitId(Activity activity);

    boolean isSplitActive(Activity activity);

    boolean isSplitEnabled(long first, long second);
}
