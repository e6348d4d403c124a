/*
 * Service type with one call, reportEvent, taking an activity and two longs; ServiceManager's
 * by-name table names its implementation class. The nested initializer's init has an empty body,
 * so calling it does nothing.
 */
package com.syronix.airclass.services.ai;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IAiERService extends AbsServiceProvider {

    void reportEvent(Activity activity, long firstValue, long secondValue);

    public static final class AiERInitializer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void init(IAiERService service, Context context) {
        }
    }
}
