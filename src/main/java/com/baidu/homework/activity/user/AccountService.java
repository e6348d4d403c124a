package com.baidu.homework.activity.user;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The account pages: the user agreement and the privacy policy.
 */
public interface AccountService extends IProvider {
    String getAgreementUrl();

    String getPolicyUrl();
}
