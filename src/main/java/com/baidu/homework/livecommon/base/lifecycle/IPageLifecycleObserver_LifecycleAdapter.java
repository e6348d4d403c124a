/*
 * Turns Android lifecycle events into calls on one IPageLifecycleObserver. callMethods ignores the
 * any-event pass and sends each of the six events to the observer method of the same name, passing
 * the lifecycle owner along. When a MethodCallsLogger is given, a method runs only if the logger
 * approves its name, so an observer reached through several adapters gets each call once.
 */
package com.baidu.homework.livecommon.base.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IPageLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every event is forwarded to this observer, which is set once at construction.
     */
    final IPageLifecycleObserver observer;

    IPageLifecycleObserver_LifecycleAdapter(IPageLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        Object[] objArr = new Object[4];
        objArr[0] = source;
        objArr[1] = event;
        objArr[2] = new Byte(onAny ? (byte) 1 : (byte) 0);
        objArr[3] = logger;
        // The array above carries the arguments to the Robust proxy, with the boolean boxed as a
        // Byte. When a patch handles the call, no event is forwarded.
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 11973, new Class[]{LifecycleOwner.class, Lifecycle.Event.class, Boolean.TYPE, MethodCallsLogger.class}, Void.TYPE).isSupported) {
            boolean hasLogger = logger != null;
            // The observer has no any-event handler, so the onAny pass does nothing and only the
            // pass for a specific event dispatches.
            if (onAny) {
                return;
            }
            if (event == Lifecycle.Event.ON_CREATE) {
                // With no logger, every event is forwarded. With a logger, approveCall returns
                // true only the first time it sees this name and call type.
                if (!hasLogger || logger.approveCall("onCreate", 2)) {
                    this.observer.onCreate(source);
                }
            } else if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onStart", 2)) {
                    this.observer.onStart(source);
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onResume", 2)) {
                    this.observer.onResume(source);
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("onPause", 2)) {
                    this.observer.onPause(source);
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || logger.approveCall("onStop", 2)) {
                    this.observer.onStop(source);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 2))) {
                this.observer.onDestroy(source);
            }
        }
    }
}
