/*
 * Builds the user-agreement and privacy-policy URLs by appending fixed paths to the host that
 * AppHost returns on each call.
 */
package com.baidu.homework.router.serviceimpl;

import android.content.Context;

import com.baidu.homework.activity.user.AccountService;
import com.baidu.homework.base.AppHost;

/**
 * The agreement and privacy pages on the app's host.
 */
public class AccountServiceImpl implements AccountService {
    static final String AGREEMENT_PATH = "/static/hy/agreement/user.html";
    static final String POLICY_PATH = "/static/hy/agreement/privacy.html";

    @Override
    public void init(Context context) {
    }

    @Override
    public String getAgreementUrl() {
        // With a host H the result is H followed by "/static/hy/agreement/user.html"; the path
        // starts with a slash, so the host must not end with one.
        return AppHost.getHost() + AGREEMENT_PATH;
    }

    @Override
    public String getPolicyUrl() {
        return AppHost.getHost() + POLICY_PATH;
    }
}
