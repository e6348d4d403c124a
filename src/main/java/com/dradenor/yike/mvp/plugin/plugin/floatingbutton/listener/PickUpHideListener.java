/*
 * Passes integer events from the event bus to one hide callback. The constructor registers the
 * instance on the bus, so release must be called to unregister it. The callback can be set or
 * replaced at any time and is read on each event.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.listener;

import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.widget.CacheHybridWebView;

/**
 * 捡起隐藏监听
 */

public class PickUpHideListener {


    public interface HideCallback {
        void onHided();
    }

    private LiveBaseActivity activity;
    private HideCallback callback;
    private CacheHybridWebView webView;

    public void setCallback(HideCallback callback) {
        this.callback = callback;
    }

    public PickUpHideListener(LiveBaseActivity activity) {
        this.activity = activity;
        EventBusUtil.register(this);
    }

    /**
     * 收到隐藏事件时，按类型通知回调
     *
     * @param type
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleHidedEvent(Integer type) {
        LogcatHelper.e(" pickUp onHided ");
        if (callback != null) {
            // Only types 1000, 1004 and 1005 fire the callback; these are the values PickUpState's
            // isIdle, isHidden and isClosed test. Any other type is only logged.
            if (type == 1000
                    || type == 1004
                    || type == 1005) {
                callback.onHided();
            }
        }
    }


    /**
     * 释放
     */
    public void release() {
        webView = null;
        EventBusUtil.unregister(this);
    }

}
