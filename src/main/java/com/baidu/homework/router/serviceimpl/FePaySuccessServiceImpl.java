package com.baidu.homework.router.serviceimpl;

import android.content.Context;

import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.router.service.webaction.FePaySuccessService;

/**
 * After a web page reported a successful payment, the course pages reload (event 17).
 */
public class FePaySuccessServiceImpl implements FePaySuccessService {
    public static final int EVENT_PAY_SUCCESS = 17;

    @Override
    public void init(Context context) {
    }

    @Override
    public void execute() {
        EventBusUtil.post(EVENT_PAY_SUCCESS);
    }
}
