/*
 * Base for actions that run across processes. A subclass supplies process, and handle wraps it so
 * the serving side gets either its Bundle or null. The static invoke helpers are the calling side:
 * they turn an action class into its simple-name key with TransactService.keyOf and hand it to
 * MainProcessConnector. TransactService registers its built-in handlers under that same kind of
 * key.
 */
package com.dradenor.communication.core.transact;

import android.os.Bundle;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.connection.MainProcessConnector;

public abstract class BaseTransactAction implements TransactHandler {
    /**
     * Patch hook with the same role as in the other classes; each subclass declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 处理Client请求的Bundle
     *
     * @param bundle 来自Client的Bundle
     * @return 返回的处理结果
     */
    public abstract Bundle process(Bundle bundle);

    @Override
    public Bundle handle(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 28387, new Class[]{Bundle.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        // Stays null when process throws in a non-debug build, so a caller of handle must accept a
        // null result.
        Bundle process = null;
        try {
            process = process(bundle);
        } catch (Exception e) {
            // In debug builds the failure is rethrown as a RuntimeException whose message holds
            // the full stack trace text; otherwise it is swallowed.
            if (AppContextHolder.isDebug()) {
                throw new RuntimeException("多进程异常 " + Log.getStackTraceString(e));
            }
        }
        return process;
    }

    @Override
    public void release() {

    }

    /**
     * 调用某个Action的方法
     *
     * @param key key
     * @return 方法调用的返回
     */
    public static Bundle invoke(Class<? extends BaseTransactAction> key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 28388, new Class[]{Class.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        // Without a bundle the request goes through transferDefault instead of sendRequest; for
        // example, invoke(MtdGetInitLiveProcessTime.class) uses the key
        // "MtdGetInitLiveProcessTime".
        return MainProcessConnector.getInstance().transferDefault(TransactService.keyOf(key));
    }

    /**
     * 调用某个Action的方法
     *
     * @param key    key
     * @param bundle bundle
     * @return 方法调用的返回
     */
    public static Bundle invoke(Class<? extends BaseTransactAction> key, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, bundle}, null, changeQuickRedirect, true, 28389, new Class[]{Class.class, Bundle.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        // Sends the caller's bundle under the class's simple-name key and returns whatever the
        // connector returns.
        return MainProcessConnector.getInstance().sendRequest(TransactService.keyOf(key), bundle);
    }
}
