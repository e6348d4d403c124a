package com.baidu.homework.livecommon.model;

import com.baidu.homework.livecommon.order.OrderCheckStatus;

/**
 * An order check outcome as the course home's view model holds it.
 */
public class CheckOrderStatus extends OrderCheckStatus {
}
