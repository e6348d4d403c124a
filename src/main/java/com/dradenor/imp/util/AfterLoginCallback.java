package com.dradenor.imp.util;

import O00000Oo.O000Oo0;

import O00000Oo.O00000oo.O000000o.O000000o_2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.router.LoginStateCallback;

/**
 * Runs the wrapped action only for login state 1, and any other state drops it. Each delivery of
 * state 1 runs the action again.
 */
public final class AfterLoginCallback implements LoginStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final O000000o_2<O000Oo0> callback;

    AfterLoginCallback(O000000o_2<O000Oo0> function0) {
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
