/*
 * Holds the payment-flow event names and logs each event with a pay type and two extra info
 * fields. The getters only expose the fixed names. Callers pass one of them as the name to
 * sendPayEvent, or to sendPayEvent$default, which replaces omitted extra fields with empty strings
 * and then delegates to sendPayEvent.
 */
package com.dradenor.imp.util;

import com.baidu.homework.common.statistics.ActionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 内容：支付上报
 */
public final class PayStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PayStatistics instance = new PayStatistics();
    private static final String payClickEvent = "IMP_PAY_CLICK";
    private static final String payOrderEvent = "IMP_PAY_ORDER";
    private static final String payOrderSuccessEvent = "IMP_PAY_ORDER_SUCCESS";
    private static final String payOrderFailureEvent = "IMP_PAY_ORDER_FAILURE";
    private static final String payInvokedEvent = "IMP_PAY_INVOKED";
    private static final String payCallbackEvent = "IMP_PAY_CALLBACK";
    private static final String paySuccessEvent = "IMP_PAY_SUCCESS";
    private static final String payFailureEvent = "IMP_PAY_FAILURE";
    private static final String payCancelledEvent = "IMP_PAY_CANCELLED";
    private static final String payCheckOrderEvent = "IMP_PAY_CHECK_ORDER";
    /**
     * These three keys label the values in every payment log array.
     */
    private static final String payTypeKey = "payType";
    private static final String extInfoKey = "extInfo";
    private static final String extInfoAKey = "extInfoA";

    private PayStatistics() {
    }

    public final String getPayClickEvent() {
        return PayStatistics.payClickEvent;
    }

    public final String getPayOrderEvent() {
        return PayStatistics.payOrderEvent;
    }

    public final String getPayOrderSuccessEvent() {
        return PayStatistics.payOrderSuccessEvent;
    }

    public final String getPayOrderFailureEvent() {
        return PayStatistics.payOrderFailureEvent;
    }

    public final String getPayInvokedEvent() {
        return PayStatistics.payInvokedEvent;
    }

    public final String getPayCallbackEvent() {
        return PayStatistics.payCallbackEvent;
    }

    public final String getPaySuccessEvent() {
        return PayStatistics.paySuccessEvent;
    }

    public final String getPayFailureEvent() {
        return PayStatistics.payFailureEvent;
    }

    public final String getPayCancelledEvent() {
        return PayStatistics.payCancelledEvent;
    }

    public final String getPayCheckOrderEvent() {
        return PayStatistics.payCheckOrderEvent;
    }

    /**
     * 带默认参数的支付上报：mask 含 4 时 extInfo 取空串，含 8 时 extInfoA 取空串
     */
    public static void sendPayEvent$default(PayStatistics payStatistics, String name, String payType, String extInfo, String extInfoA, int mask, Object obj) {
        if (PatchProxy.proxy(new Object[]{payStatistics, name, payType, extInfo, extInfoA, new Integer(mask), obj}, null, changeQuickRedirect, true, 30799, new Class[]{PayStatistics.class, String.class, String.class, String.class, String.class, int.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bit 4 marks extInfo as omitted and bit 8 marks extInfoA, and both default to ""; other
        // bits are ignored, so name and payType are always passed through. Mask 12 empties both,
        // and mask 8 keeps extInfo and empties extInfoA.
        payStatistics.sendPayEvent(name, payType, (mask & 4) != 0 ? "" : extInfo, (mask & 8) == 0 ? extInfoA : "");
    }

    /**
     * 发送支付上报
     */
    public final void sendPayEvent(String name, String payType, String extInfo, String extInfoA) {
        if (PatchProxy.proxy(new Object[]{name, payType, extInfo, extInfoA}, this, changeQuickRedirect, false, 30798, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The array alternates key and value (payType, extInfo, extInfoA), and values are passed
        // as given, null included.
        ActionLogger.sendLog(name, 100, new String[]{payTypeKey, payType, extInfoKey, extInfo, extInfoAKey, extInfoA});
    }
}
