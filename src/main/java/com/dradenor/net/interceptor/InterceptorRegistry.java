package com.dradenor.net.interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zyb.okhttp3.Interceptor;

/**
 * Modules register here the interceptors every HTTP client of the app gets; providers are asked
 * each time a client is built, so one registered before its config is ready may add nothing.
 */
public final class InterceptorRegistry {
    /** Adds a module's interceptors to the list of a client being built. */
    public interface InterceptorProvider {
        void provide(List<Interceptor> interceptors);
    }

    private static final InterceptorRegistry INSTANCE = new InterceptorRegistry();
    private final List<InterceptorProvider> providers = new CopyOnWriteArrayList<>();

    private InterceptorRegistry() {
    }

    public static InterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public void addInterceptor(InterceptorProvider provider) {
        if (provider != null) {
            providers.add(provider);
        }
    }

    /** The interceptors all providers add now, in registration order. */
    public List<Interceptor> collect() {
        List<Interceptor> interceptors = new ArrayList<>();
        for (InterceptorProvider provider : providers) {
            provider.provide(interceptors);
        }
        return interceptors;
    }
}
