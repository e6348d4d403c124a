// Stand-in for the pay SDK (WeChat, Alipay, UnionPay, QQ): no payment is ever made here. Every pay
// request is answered as not paid (status NOT_PAID); only a test's own call to setNextResult may
// make the next answer a different one.
package com.syronix.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PayManager {
    /** The answer a pay request gets from this stand-in unless a test set another. */
    public static final int NOT_PAID = -1;
    private static final PayManager INSTANCE = new PayManager();

    private Integer nextStatus;
    private String nextResult;

    /** Result of a pay request: status, the channel it was made with, and the result text. */
    public interface PayCallback {
        void onPayResult(int status, int channelId, String result);
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in reaches no pay server, so the sandbox choice changes nothing. */
    public PayManager setSandbox(boolean sandbox) {
        return this;
    }

    public PayManager enableWechat() {
        return this;
    }

    public PayManager enableAlipay() {
        return this;
    }

    public PayManager enableUnionPay() {
        return this;
    }

    public PayManager enableQq() {
        return this;
    }

    /** No WeChat payment is made here, so the app id is not kept. */
    public PayManager setWechatAppId(String appId) {
        return this;
    }

    public void init() {
    }

    /** For tests: the status and text the next pay request is answered with. */
    public synchronized void setNextResult(int status, String result) {
        nextStatus = status;
        nextResult = result;
    }

    /** Answers on the main thread: not paid, unless a test set the next result. */
    public void pay(Activity activity, String payInfo, int channelId, int scene, PayCallback callback) {
        final int status;
        final String result;
        synchronized (this) {
            status = nextStatus == null ? NOT_PAID : nextStatus;
            result = nextStatus == null ? "not paid" : nextResult;
            nextStatus = null;
            nextResult = null;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(status, channelId, result));
        }
    }

    public Request createRequest(boolean sandbox) {
        return new Request();
    }

    /** A pre-pay request (order, product, channel); the stand-in sends nothing. */
    public static final class Request {
        public Request forPay() {
            return this;
        }

        public Request forOrder() {
            return this;
        }

        public Request forProduct() {
            return this;
        }

        public Request forChannel() {
            return this;
        }

        /** The request is never sent, so the app id is not kept. */
        public Request setAppId(String appId) {
            return this;
        }

        public void start() {
        }
    }
}
