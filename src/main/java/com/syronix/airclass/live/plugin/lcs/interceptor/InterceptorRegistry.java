/*
 * Process-wide list of signal interceptors asked in registration order; intercept returns true as
 * soon as one interceptor rejects a signal, and false when none does or the list is empty.
 * Additions skip null and duplicates, and clearInterceptors empties the list.
 */
package com.syronix.airclass.live.plugin.lcs.interceptor;

import com.baidu.homework.livecommon.signal.LiveSignal;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 信令消息拦截器注册器-单例
 * 当前用于派发器拦截收消
 */
public class InterceptorRegistry {

    private static InterceptorRegistry instance = InstanceHolder.instance;

    public static InterceptorRegistry getInstance() {
        return instance;
    }

    public static class InstanceHolder {
        private static InterceptorRegistry instance = new InterceptorRegistry();
    }

    /**
     * Copy-on-write, so intercept can iterate while interceptors are added or cleared.
     */
    private CopyOnWriteArrayList<SignalInterceptor> interceptors = new CopyOnWriteArrayList<>();

    /**
     * 默认不做检查
     */
    public void checkEmpty() {
        interceptors.isEmpty();
    }

    public InterceptorRegistry addInterceptor(SignalInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
        return this;
    }

    public InterceptorRegistry getRegistry() {
        return this;
    }

    /**
     * 当満足任意一处拦截均触发拦截，如果该消息不合法，需要丢弃！
     *
     * @param liveSignal
     * @return
     */
    public boolean intercept(LiveSignal liveSignal) {
        checkEmpty();
        // Later interceptors are not asked once an earlier one returns true.
        for (SignalInterceptor interceptor : interceptors) {
            if (interceptor != null && interceptor.intercept(liveSignal)) {
                return true;
            }
        }
        return false;
    }

    public void clearInterceptors() {
        interceptors.clear();
    }
}
