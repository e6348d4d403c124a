/*
 * Dispatches Lifecycle events to a ComponentLifecycleObserver through androidx's GeneratedAdapter
 * interface rather than by reflection. callMethods maps each of the six event constants to the
 * matching observer method, calls at most one of them, and returns. Calls flagged onAny, and
 * events with no branch, do nothing.
 */
package com.baidu.homework.livecommon.baseroom.component.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ComponentLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The observer that every event is forwarded to; it is set once in the package-private
     * constructor.
     */
    final  ComponentLifecycleObserver observer;

    ComponentLifecycleObserver_LifecycleAdapter( ComponentLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        if(PatchProxy.proxy(new Object[]{ owner,  event,  new Byte(onAny ? (byte) 1 : (byte) 0), logger}, this, changeQuickRedirect, false, 12069, new Class[]{ LifecycleOwner.class,  Lifecycle.Event.class, Boolean.TYPE, MethodCallsLogger.class}, Void.TYPE).isSupported){
            return;
        }
        // A null logger means nothing tracks duplicate calls, so every matching event calls
        // straight through to the observer.
        boolean hasLogger = logger != null;
        // The observer declares no ON_ANY method, so calls flagged onAny end here without touching
        // it.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is given, approveCall decides whether the call goes ahead. It refuses
            // a name and call type it has already approved, which keeps one method from running
            // twice for one event.
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                observer.onCreate(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 2)) {
                observer.onStart(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                observer.onResume(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 2)) {
                observer.onPause(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 2)) {
                observer.onStop(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                observer.onDestroy(owner);
            }
            return;
        }
    }
}
