/*
 * Gives other modules the application context, fetched from the base application on every call;
 * init keeps nothing.
 */
package com.baidu.homework.router.serviceimpl;

import android.content.Context;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.service.AppContextService;

/**
 * The application as the modules' context.
 */
public class AppContextServiceImpl implements AppContextService {
    @Override
    public void init(Context context) {
    }

    @Override
    public Context getContext() {
        return BaseApplication.getApplication();
    }
}
