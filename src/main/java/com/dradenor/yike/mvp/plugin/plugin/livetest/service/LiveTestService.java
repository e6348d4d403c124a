/*
 * Declares the live test service and the callback its users implement for submit, testing-state
 * and background events.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * 堂堂测服务
 */
public interface LiveTestService extends ComponentProvider {
    /**
     * 由使用者实现回调
     */
    interface LiveTestCallback {
        /**
         * Empty by default, so implementers only need to supply the other two methods.
         */
        default void onTestAppBackGround() {
        }

        void notiTesting(boolean isTesting);//状态改变

        void onSubmit(); //提交
    }

}
