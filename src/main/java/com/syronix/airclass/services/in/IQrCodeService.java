/*
 * Service type whose two calls each take only a context: one returns an Intent, the other returns
 * nothing.
 */
package com.syronix.airclass.services.in;

import android.content.Context;
import android.content.Intent;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IQrCodeService extends AbsServiceProvider {
    Intent createQrCodeIntent(Context context);

    void showQrCode(Context context);
}
