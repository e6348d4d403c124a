/*
 * Base for component services that live under a ComponentHost. The constructor stores the host,
 * register() hands the service to that host, and lifecycle events reach the service through the
 * inherited observer. A service can lazily get a Handler bound to the host's activity, names
 * itself by class name plus an optional suffix, and keeps an integer state in which 1 means
 * active. Teardown runs through onDestroy, reached directly or via release(). It clears the
 * handler's queue, detaches from the owner's lifecycle and, in debug builds, hands the object to a
 * memory check.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.ActivityHandler;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.lifecycle.ComponentLifecycleObserver;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.common.IMemoryCheckService;

/**
 * 组件化基础类
 *
 */
public abstract class AbsComponentService extends ComponentLifecycleObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Handler handler;

    /**
     * Plain int with no range check. It starts at 0, and only the value 1 has meaning here,
     * through isActive.
     */
    private int state = 0;

    protected Fragment fragment;

    protected ComponentHost host;
    /** The host, under the names subclasses use. */
    protected ComponentHost componentHost;
    protected ComponentHost controllerProvider;

    /**
     * 组件服务初始化
     */
    public void onInit() {

    }

    /**
     * 初始化host
     */
    public AbsComponentService(ComponentHost host) {
        // All three fields hold the same host. A subclass that reassigns one of them does not
        // change the other two.
        this.host = host;
        this.componentHost = host;
        this.controllerProvider = host;
    }

    /**
     * 主线程
     */
    @SuppressWarnings("unused")
    public final <C extends AbsComponentService> C ensureHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12073, new Class[0],
                AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        // Created on the first call only; later calls reuse it. host.getActivity() must return a
        // LiveBaseActivity, or the cast throws ClassCastException.
        if (handler == null) {
            handler = new ActivityHandler<>((LiveBaseActivity) host.getActivity());
        }
        // Returning this, cast to the caller's C, allows chaining such as
        // ensureHandler().register(). C must match the real type, or the cast fails at the call
        // site.
        return (C) this;
    }

    /**
     * 类名称
     * 如果需要区分同一组件下的不同服务的点,
     * 可采用getNameSuffix
     */
    public final String getComponentName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12074, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For example, class com.a.ChatService with suffix "Left" yields "com.a.ChatServiceLeft",
        // while a null or empty suffix yields just the class name. Two services of one class
        // therefore need distinct suffixes to get distinct names.
        if (TextUtils.isEmpty(getNameSuffix())) {
            return ClassNameHelper.getClassName(this.getClass());
        } else {
            return ClassNameHelper.getClassName(this.getClass()) + getNameSuffix();
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * 具体到某个组件需要区分服务时,可重写此方法
     */
    public String getNameSuffix() {
        return null;
    }

    /**
     * 注册服务
     */
    @SuppressWarnings("unused")
    public <C extends AbsComponentService> C register() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12076, new Class[0],
                AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        host.registerService(this);
        return (C) this;
    }

    /** Same as {@link #register()}. */
    public <C extends AbsComponentService> C install() {
        return register();
    }

    public ComponentHost getHost() {
        return host;
    }

    /** The host, as the provider of the context and services (Kotlin: contextProvider). */
    public ComponentHost getContextProvider() {
        return host;
    }

    /**
     * Builds, for older devices, the same name that getTypeName gives on API 26 and later. An
     * array becomes its element class name plus one "[]" per dimension, and any other class uses
     * getName.
     */
    static class ArrayNameHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        String getName(Class<?> cls) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 12081,
                    new Class[]{Class.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            if (cls.isArray()) {
                Class<?> cl = cls;
                int dimensions = 0;
                try {
                    // For String[][] the loop runs twice and ends on String, so the result is
                    // "java.lang.String[][]".
                    while (cl.isArray()) {
                        dimensions++;
                        cl = cl.getComponentType();
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(cl.getName());
                    for (int i = 0; i < dimensions; i++) {
                        sb.append("[]");
                    }
                    return sb.toString();
                } catch (Throwable e) {
                    /*FALLTHRU*/
                }
            }
            return cls.getName();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class ClassNameHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static  String getClassName(Class<? extends AbsComponentService> cls) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{cls}, null, changeQuickRedirect, true, 12080,
                    new Class[]{Class.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // An anonymous subclass, such as new ChatService(host) { ... }, is named after its
            // direct superclass. It therefore reports as com.a.ChatService rather than an
            // enclosing-class name ending in $1.
            if (cls.isAnonymousClass()) {
                // getTypeName exists only from API 26, so older versions use ArrayNameHelper for
                // the same result.
                if (Build.VERSION.SDK_INT >= 26) {
                    return cls.getSuperclass().getTypeName();
                } else {
                    return new ArrayNameHelper().getName(cls.getSuperclass());
                }
            } else {
                return cls.getName();
            }
        }
    }

    /**
     * 获取状态
     */
    public int getState() {
        return state;
    }

    /**
     * 是否正在使用中
     */
    public boolean isActive() {
        return state == 1;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 12078,
                new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // The null token clears every queued callback and message, so none of them run after
        // teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Lifecycle lifecycle = owner.getLifecycle();
        // Detaching stops further events from this owner. A failure is printed, and the destroy
        // steps go on.
        try {
            lifecycle.removeObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //MLeakCheck
        try {
            // Runs only when both debug mode and memory checking are on. An Exception here is
            // printed and swallowed, so it does not end teardown.
            if (LiveContext.isDebug() && LiveContext.isMemoryCheckEnabled()) {
                ServiceManager.getInstance().getService(IMemoryCheckService.class).checkMemory(this, this.getClass().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The service's own clean-up; the host runs every service's ({@link ComponentServices.ComponentHost#release()})
     * before it destroys any.
     */
    public void release4() {
        onRelease();
    }

    /** Clean-up hook under the name some services use; run through {@link #release4()}. */
    public void onRelease() {
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12079, new Class[0], void.class).isSupported) {
            return;
        }
        ComponentLogger.debug("AbsComponentService", "release: " + getComponentName());

        // Destroys against the fragment when one is set, otherwise against the host's activity,
        // which must be a LifecycleOwner. onDestroy removes the service from that same owner's
        // lifecycle.
        if (fragment != null) {
            onDestroy(fragment);
        } else {
            onDestroy((LifecycleOwner) host.getActivity());
        }
    }
}
