/*
 * Stand-in for the maker's A/B-test SDK (com.homework.abtest). There is no experiment server here:
 * start() keeps the experiments already put (by a run or a test) and tells the listener the fetch ended.
 */
package com.homework.abtest;

import android.content.Context;

import com.homework.abtest.model.ABItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AbTest {
    private static AbTest instance;

    private final Map<String, ABItemBean> items = new ConcurrentHashMap<>();
    private boolean localOnly;
    private AbEnvironment environment = AbEnvironment.ONLINE_ENV;
    private AbTestCallbacks.UserInfoProvider userInfoProvider;
    private AbTestCallbacks.EventListener eventListener;
    private AbTestCallbacks.TimeoutListener timeoutListener;

    private AbTest() {
    }

    public static synchronized AbTest getInstance(Context context) {
        if (instance == null) {
            instance = new AbTest();
        }
        return instance;
    }

    static AbTest get() {
        return getInstance(null);
    }

    public AbTest setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
        return this;
    }

    public AbTest setEnvironment(AbEnvironment environment) {
        this.environment = environment;
        return this;
    }

    public AbTest setUserInfoProvider(AbTestCallbacks.UserInfoProvider provider) {
        this.userInfoProvider = provider;
        return this;
    }

    public AbTest setEventListener(AbTestCallbacks.EventListener listener) {
        this.eventListener = listener;
        return this;
    }

    public AbTest setTimeoutListener(AbTestCallbacks.TimeoutListener listener) {
        this.timeoutListener = listener;
        return this;
    }

    public void start() {
        if (eventListener != null) {
            eventListener.onEvent(new AbTestCallbacks.AbEvent("start", String.valueOf(items.size())));
        }
    }

    /** Puts one experiment value, as the experiment server would hand it over. */
    public void putItem(ABItemBean item) {
        items.put(item.getKey(), item);
    }

    public ABItemBean getItem(String key) {
        return key == null ? null : items.get(key);
    }

    public List<ABItemBean> getItems() {
        return new ArrayList<>(items.values());
    }

    public void clear() {
        items.clear();
    }
}
