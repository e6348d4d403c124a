/*
 * Service type with no methods of its own; ServiceManager's by-name table maps it to an
 * implementation class. The nested initializer's init has an empty body, so calling it has no
 * effect.
 */
package com.syronix.airclass.services.ai;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IAiDependService extends AbsServiceProvider {
    public static final class AiDependInitializer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void init(IAiDependService service, Context context) {
        }
    }
}
