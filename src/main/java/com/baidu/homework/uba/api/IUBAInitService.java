/*
 * A single call that takes a built UbaConfig and sets up analytics.
 */
package com.baidu.homework.uba.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Sets up user-behaviour analytics.
 */
public interface IUBAInitService extends IProvider {
    void init(UbaConfig config);
}
