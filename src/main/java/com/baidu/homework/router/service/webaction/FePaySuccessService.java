package com.baidu.homework.router.service.webaction;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the app does after a web page reported a successful payment.
 */
public interface FePaySuccessService extends IProvider {
    void execute();
}
