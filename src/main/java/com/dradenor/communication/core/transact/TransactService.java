/*
 * Serves incoming requests as an IProcessService Binder stub, routing each string key to a
 * TransactHandler. Keys are simple class names. Three built-in actions are registered once, when
 * the class loads. Any other key is resolved at call time through IProcessActionFindService from
 * ServiceManager. sendRequest returns the handler's result, and notifyEvent asks the same handler
 * to release.
 */
package com.dradenor.communication.core.transact;

import android.os.Bundle;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IProcessActionFindService;
import com.dradenor.communication.IProcessService;
import com.dradenor.communication.core.transact.impl.MonitorLiveActivity;
import com.dradenor.communication.core.transact.impl.MtdGetInitLiveProcessTime;
import com.dradenor.communication.core.transact.impl.NormalExitLive;

import java.util.concurrent.ConcurrentHashMap;

public class TransactService extends IProcessService.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every stub instance shares one table; a concurrent map, because Binder calls can
     * arrive on several binder threads at once.
     */
    private static ConcurrentHashMap<String, TransactHandler> handlers = new ConcurrentHashMap<>();

    static {
        handlers.put(keyOf(MtdGetInitLiveProcessTime.class), new MtdGetInitLiveProcessTime());
        handlers.put(keyOf(MonitorLiveActivity.class), new MonitorLiveActivity());
        handlers.put(keyOf(NormalExitLive.class), new NormalExitLive());
    }

    @Override
    public Bundle sendRequest(final String key, Bundle request) throws RemoteException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, request}, this, changeQuickRedirect, false, 28390, new Class[]{String.class, Bundle.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        TransactHandler transactHandler = handlers.get(key);
        if (transactHandler == null) {
            // Fallback for actions found elsewhere, with the result cast to TransactHandler. The
            // found action is not stored in handlers, so each call with that key repeats the
            // lookup.
            Object action = ServiceManager.getInstance().getService(IProcessActionFindService.class).findProcessAction(key);
            if (action != null) {
                transactHandler = (TransactHandler) action;
            }
        }
        if (transactHandler != null) {
            return transactHandler.handle(request);
        }
        // An unknown key yields an empty Bundle rather than null; a known handler can still return
        // null when its process fails in a non-debug build.
        return new Bundle();
    }

    /**
     * 获取key
     *
     * @param key key
     * @return String
     */
    public static String keyOf(Class<? extends BaseTransactAction> key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 28392, new Class[]{Class.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null class maps to an empty key instead of throwing.
        if (key == null) {
            return "";
        }
        // For example, NormalExitLive.class gives "NormalExitLive"; two action classes with the
        // same simple name in different packages would share one key.
        return key.getSimpleName();
    }

    @Override
    public void notifyEvent(String name) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 28393, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resolves the handler the same way sendRequest does. For the three built-in actions,
        // release is the empty BaseTransactAction method, so the event has no effect on them.
        TransactHandler transactHandler = handlers.get(name);
        if (transactHandler == null) {
            Object action = ServiceManager.getInstance().getService(IProcessActionFindService.class).findProcessAction(name);
            if (action != null) {
                transactHandler = (TransactHandler) action;
            }
        }
        if (transactHandler != null) {
            transactHandler.release();
        }
    }
}
