/*
 * A single method that records an event by its key, a numeric type and error text.
 */
package com.baidu.homework.uba.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * User-behaviour analytics: one event.
 */
public interface IUBAService extends IProvider {
    void logEvent(String key, int type, String error);
}
