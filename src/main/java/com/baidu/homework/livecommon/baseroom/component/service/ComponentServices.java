/*
 * Holds the single ComponentHost that a room's component services share. The host keeps a weak
 * reference to the bound activity and lists of services, listeners and native hosts.
 * registerService stores a service once, ties it to its fragment's or the activity's lifecycle,
 * then tells listeners. getService returns the newest service that is an instance of a type.
 * release() tears services down newest first in two passes and then clear() empties the host, so
 * the same static instance can be bound to the next room page. ServiceLocator's accessors and the
 * host's many lookup names all lead to this one instance and getService.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.registry.ComponentRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-room registry of component services. One {@link ComponentHost} serves the room page that
 * is open: it is bound to that page's activity, services register with it and find each other by
 * the interfaces they implement, and listeners hear of each service as it registers.
 */
public final class ComponentServices {
    /** The room's component host. */
    public static final ComponentHost instance = new ComponentHost();

    private ComponentServices() {
    }

    /**
     * Returns the same object as the instance field, on every call.
     */
    public static ComponentHost getInstance() {
        return instance;
    }

    /** Told of each service as it registers, and as it is unregistered. */
    public interface ComponentServiceListener {
        /**
         * This is called after the service is stored and its lifecycle observer added, so the
         * listener can already find it through getService.
         */
        void onServiceReady(AbsComponentService service);

        /**
         * This is called only when unregister actually removed an entry; clear() removes services
         * without calling it.
         */
        default void onServiceRemoved(AbsComponentService service) {
        }
    }

    /** A {@link ComponentServiceListener} to extend. */
    public abstract static class ServiceListener implements ComponentServiceListener {
    }

    /** Access to the room's host. */
    public static final class ServiceLocator {
        private ServiceLocator() {
        }

        /**
         * All five accessors return the one static host; create() builds nothing new.
         */
        public static ComponentHost getInstance() {
            return instance;
        }

        public static ComponentHost instance() {
            return instance;
        }

        public static ComponentHost getHost() {
            return instance;
        }

        public static ComponentHost getContext() {
            return instance;
        }

        public static ComponentHost create() {
            return instance;
        }
    }

    /** The context services run in. */
    public static final class ServiceContext {
        private static final ServiceContext INSTANCE = new ServiceContext();

        public static ServiceContext getInstance() {
            return INSTANCE;
        }

        /**
         * This is the activity when one is bound and alive, otherwise the application from
         * LiveContext.
         */
        public Context getContext() {
            return instance.getContext();
        }
    }

    /** The registry bound to the room page's activity. */
    public static class ComponentHost implements com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost,
            com.baidu.homework.livecommon.baseroom.component.service.provider.ComponentHost,
            com.baidu.homework.livecommon.baseroom.component.service.provider.ControllerProvider,
            com.baidu.homework.livecommon.baseroom.component.service.base.ComponentHost,
            com.baidu.homework.livecommon.baseroom.component.service.registry.ComponentHost,
            com.baidu.homework.livecommon.baseroom.component.service.context.ComponentContext {
        /**
         * These are copy-on-write lists, so each loop over them reads a snapshot. A listener can
         * register or unregister during a callback without breaking the iteration in progress.
         */
        private final List<ServiceEntry> services = new CopyOnWriteArrayList<>();
        private final List<ComponentServiceListener> listeners = new CopyOnWriteArrayList<>();
        /**
         * Read by getNativeHosts and getComponents and emptied by clear().
         */
        private final List<HostInfo> nativeHosts = new CopyOnWriteArrayList<>();
        /**
         * The host is static, so it keeps the activity only weakly and does not hold a closed page
         * alive. Until bindActivity runs, getActivity returns null and getContext falls back to
         * the application.
         */
        private WeakReference<Activity> activity = new WeakReference<>(null);

        /** One registered service. */
        public static class ServiceEntry {
            public final AbsComponentService service;
            public final String name;

            ServiceEntry(AbsComponentService service) {
                this.service = service;
                // The name is read once, at registration.
                this.name = service.getComponentName();
            }
        }

        ComponentHost() {
        }

        /**
         * This replaces any earlier binding; services already registered stay as they are.
         */
        public void bindActivity(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public void attach(Activity activity) {
            bindActivity(activity);
        }

        /**
         * The binding is left unchanged when no activity is found, for example when given the
         * application context.
         */
        public void init(Context context) {
            Activity found = findActivity(context);
            if (found != null) {
                bindActivity(found);
            }
        }

        @Override
        public FragmentActivity getActivity() {
            Activity current = activity.get();
            // Returns null when nothing is bound, the activity was collected, or it is not a
            // FragmentActivity.
            return current instanceof FragmentActivity ? (FragmentActivity) current : null;
        }

        @Override
        public Context getContext() {
            Activity current = activity.get();
            return current != null ? current : LiveContext.getApplication();
        }

        /** The room page itself, for services that need it as their context. */
        public Context getHostContext() {
            // Returns null in the same cases as getActivity.
            return getActivity();
        }

        @Override
        public void registerService(AbsComponentService service) {
            if (service == null) {
                return;
            }
            // The check is by identity: registering the same object twice stores it once and tells
            // listeners once, but an equal yet distinct object is added as a second entry.
            for (ServiceEntry entry : services) {
                if (entry.service == service) {
                    return;
                }
            }
            services.add(new ServiceEntry(service));
            // The service follows its fragment's or else the room's lifecycle; its onDestroy
            // removes it again.
            Activity current = activity.get();
            // A fragment's lifecycle takes precedence over the activity's. When there is neither,
            // no observer is added, so the service stays until unregister, release or clear.
            // AndroidX delivers the earlier lifecycle events to an observer added late.
            LifecycleOwner owner = service.getFragment() != null ? service.getFragment()
                    : current instanceof LifecycleOwner ? (LifecycleOwner) current : null;
            if (owner != null) {
                owner.getLifecycle().addObserver(service);
            }
            // Listeners run after the service is already visible to getService.
            for (ComponentServiceListener listener : listeners) {
                listener.onServiceReady(service);
            }
        }

        public void register(AbsComponentService service) {
            registerService(service);
        }

        /**
         * Removal is by identity. Unregistering a service that was never registered is a no-op and
         * tells no listener.
         */
        public void unregister(AbsComponentService service) {
            boolean removed = false;
            for (ServiceEntry entry : services) {
                if (entry.service == service) {
                    removed |= services.remove(entry);
                }
            }
            if (removed) {
                for (ComponentServiceListener listener : listeners) {
                    listener.onServiceRemoved(service);
                }
            }
        }

        @Override
        public <T> T getService(Class<T> type) {
            if (type == null) {
                return null;
            }
            // The search runs from the newest entry, so the newest match wins. If A and then B,
            // both implementing X, are registered, getService(X) returns B.
            for (int i = services.size() - 1; i >= 0; i--) {
                AbsComponentService service = services.get(i).service;
                // isInstance matches subclasses and implemented interfaces.
                if (type.isInstance(service)) {
                    return type.cast(service);
                }
            }
            return null;
        }

        public <T> T get(Class<T> type) {
            return getService(type);
        }

        @Override
        public <T> T getComponent(Class<T> type) {
            return getService(type);
        }

        public <T> T getService4Plugin(Class<T> type) {
            return getService(type);
        }

        public <T> T locate(Class<T> type) {
            return getService(type);
        }

        public <T> T findService(Class<T> type) {
            return getService(type);
        }

        /**
         * Despite the plural name, this returns one service: the same result as getService.
         */
        public <T> T getServices(Class<T> type) {
            return getService(type);
        }

        /** The registered services, oldest first. */
        public List<ServiceEntry> getServices() {
            // Returns a copy, so services registered later do not show up in it, and callers
            // cannot change the registry through it.
            return Collections.unmodifiableList(new ArrayList<>(services));
        }

        public List<HostInfo> getNativeHosts() {
            return new ArrayList<>(nativeHosts);
        }

        /** The closable components (native hosts), as registry entries. */
        public List<ComponentRegistry.ComponentEntry> getComponents() {
            // A host that is already a ComponentEntry is used as it is; any other host is wrapped
            // around its component.
            List<ComponentRegistry.ComponentEntry> entries = new ArrayList<>();
            for (HostInfo host : nativeHosts) {
                entries.add(host instanceof ComponentRegistry.ComponentEntry
                        ? (ComponentRegistry.ComponentEntry) host
                        : new ComponentRegistry.ComponentEntry(host.component));
            }
            return entries;
        }

        public void addListener(ComponentServiceListener listener) {
            // Null and equal duplicates are ignored, so a listener is told once per event.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(ComponentServiceListener listener) {
            listeners.remove(listener);
        }

        public void register(ComponentServiceListener listener) {
            addListener(listener);
        }

        public void unregister(ComponentServiceListener listener) {
            removeListener(listener);
        }

        /** Releases every registered service, newest first, then forgets them and the activity. */
        public void release() {
            // Services registered as A, B, C are released in the order C, B, A: first release4 on
            // each of them, then release on each of them.
            List<ServiceEntry> copy = new ArrayList<>(services);
            Collections.reverse(copy);
            // Every service lets go of what it holds before any is destroyed: a signal driver's
            // destroy takes down the hub that other services' consumers are registered with.
            for (ServiceEntry entry : copy) {
                // One service's RuntimeException is printed and skipped, so the remaining services
                // are still released.
                try {
                    entry.service.release4();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            for (ServiceEntry entry : copy) {
                try {
                    entry.service.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // clear() also drops the listeners without calling onServiceRemoved.
            clear();
        }

        /** Forgets every service, listener and native host, and the activity. */
        public void clear() {
            services.clear();
            listeners.clear();
            nativeHosts.clear();
            // After this, getActivity returns null and getContext falls back to the application
            // until a new page is bound.
            activity = new WeakReference<>(null);
        }

        /**
         * Walks down base contexts until it finds an activity. A theme wrapper around an activity
         * yields the activity; an application context yields null, because its base is not a
         * ContextWrapper.
         */
        private static Activity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
