package com.baidu.homework.livecommon.order;

/**
 * A page that acts on the outcome of an order check of one of its child pages.
 */
public interface OrderCheckHost {
    void onCheckOrder(OrderCheckStatus status);
}
