package com.baidu.homework.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The teaching pages' shared UI state, told when a course page is set up and shown.
 */
public interface TeachingUIService extends IProvider {
    void init();

    void onPageShow();

    void syncActivityVersion();
}
