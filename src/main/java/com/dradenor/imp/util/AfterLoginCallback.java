/*
 * Adapts a no-argument Kotlin callback to the router's login-state listener, running it only when
 * the reported login state is 1; LoginGuard creates one for each requireLogin call that must log
 * in first.
 */
package com.dradenor.imp.util;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.router.LoginStateCallback;

public final class AfterLoginCallback implements LoginStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Function0<Unit> callback;

    AfterLoginCallback(Function0<Unit> function0) {
        this.callback = function0;
    }

    public void onLoginState(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 30797, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (i == 1) {
            this.callback.invoke();
        }
    }
}
