/*
 * Supplies the factory function for WorkerController's lazy singleton: invoke() returns
 * createController(), which makes a new WorkerController. Lazy calls it once and caches the
 * result, so calling createController() directly builds a separate controller outside the
 * singleton.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WorkerControllerInitializer extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WorkerControllerInitializer INSTANCE = new WorkerControllerInitializer();

    @Override
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50495, new Class[0],
                Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return createController();
    }

    public final WorkerController createController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50494, new Class[0],
                WorkerController.class);
        if (result.isSupported) {
            return (WorkerController) result.result;
        }
        return new WorkerController();
    }

    WorkerControllerInitializer() {
        // Arity 0 matches Function0, whose invoke() takes no arguments.
        super(0);
    }
}
