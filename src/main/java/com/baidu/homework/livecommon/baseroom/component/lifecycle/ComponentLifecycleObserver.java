/*
 * Base lifecycle observer for component services. It reacts to each of the six Lifecycle events
 * from create to destroy by first running the parent page observer's handling and then writing a
 * debug line through ComponentLogger. Each callback is marked with @OnLifecycleEvent for dispatch
 * and also overrides the parent's method of the same name. Each callback begins with a
 * patch-redirect guard that returns early when a patch handles the call.
 */
package com.baidu.homework.livecommon.baseroom.component.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.lifecycle.PageLifecycleObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 组件服务生命周期监听
 *
 */
public class ComponentLifecycleObserver extends PageLifecycleObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once per instance from the runtime class, so each subclass logs under its own simple
     * name. A subclass ChatService gives "ComponentLifecycleObserver [ChatService]", while an
     * anonymous subclass has an empty simple name and gives "ComponentLifecycleObserver []".
     */
    private final String tag = "ComponentLifecycleObserver [" + getClass().getSimpleName() + "]";

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        // When the patch redirect reports the call as supported, the whole original body,
        // including super.onCreate and the log line, is skipped. The other five callbacks use the
        // same guard.
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12063,
                new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(owner);
        ComponentLogger.debug(tag, "onCreate");
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12064,
                new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        super.onStart(owner);
        ComponentLogger.debug(tag, "onStart");
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12065,
                new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        super.onResume(owner);
        ComponentLogger.debug(tag, "onResume");
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12066,
                new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        super.onPause(owner);
        ComponentLogger.debug(tag, "onPause");
    }


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12067,
                new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        super.onStop(owner);
        ComponentLogger.debug(tag, "onStop");
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12068,
                new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        // Subclasses such as AbsComponentService override onDestroy and call this first, so the
        // parent's handling and this log line come before their own teardown.
        super.onDestroy(owner);
        ComponentLogger.debug(tag, "onDestroy");
    }
}
