/*
 * Runs an action at once when the router's isSupported() returns true, and otherwise asks the
 * router to log in, deferring the action to an AfterLoginCallback that runs it only for login
 * state 1.
 */
package com.dradenor.imp.util;

import kotlin.Unit;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.router.ImpNaRouter;

/**
 * 登录路由守卫工具类。
 *
 * <p>统一处理“已登录直接执行，未登录先拉起登录”的判断逻辑。
 */
public final class LoginGuard {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final LoginGuard INSTANCE = new LoginGuard();

    private LoginGuard() {
    }

    /**
     * 已登录时直接执行回调，否则先登录，登录状态回调为 1 时再执行
     */
    public final void requireLogin(Activity activity, Function0<Unit> afterLogin) {
        if (PatchProxy.proxy(new Object[]{activity, afterLogin}, this, changeQuickRedirect, false, 30796, new Class[]{Activity.class, Function0.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(afterLogin, "afterLogin");
        if (ImpNaRouter.instance.isSupported()) {
            afterLogin.invoke();
        } else {
            // Each call wraps the action in a new AfterLoginCallback; any reported state other
            // than 1 leaves the action unrun.
            ImpNaRouter.instance.login(activity, new AfterLoginCallback(afterLogin));
        }
    }
}
