package com.baidu.homework.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The application context for modules that have none at hand.
 */
public interface AppContextService extends IProvider {
    Context getContext();
}
