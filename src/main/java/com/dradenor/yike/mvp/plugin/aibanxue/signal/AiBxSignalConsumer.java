/*
 * Receives the two signal types in messageTypes and turns each into a call on the SignalCallback
 * given at construction. handleData traces the message's arrival and drops messages whose raw data
 * string is empty. It then either parses the data into AiBxSignalBean and forwards its type
 * (36125) or calls onRefresh (83210). The consumed trace is written only for messages that got
 * past the empty-data check.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.signal;

import android.text.TextUtils;

import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.animation2.AiBxConstants;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import org.json.JSONObject;

/**
 * AI伴学信令消费者
 * <p>
 * 处理逻辑：
 * <ul>
 *   <li>36125 - 解析信令数据并回调其类型</li>
 *   <li>83210 - 直接回调</li>
 * </ul>
 */
public final class AiBxSignalConsumer extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();

    /** 处理的信令类型数组 */
    private static int[] messageTypes = new int[] {
            36125,
            83210
    };

    private final SignalCallback listener;

    /**
     * 构造函数
     *
     * @param callback 信令回调
     */
    public AiBxSignalConsumer(SignalCallback callback) {
        this.listener = callback;
    }

    @Override
    public void handleData(int messageType, JSONObject body) {
        if (PatchProxy.proxy(new Object[]{messageType, body}, this, changeQuickRedirect, false, 43406,
                new Class[]{int.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        // Arrival is traced before the empty check, so an empty message is recorded as arrived but
        // never as consumed.
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());

        String data = getCurrentMessage().data;
        if (TextUtils.isEmpty(data)) {
            AiBxConstants.logger.e("AiBxConsumer", "consumeMessage data is null");
            return;
        }

        // A type outside the two cases gets no callback but still falls through to the consumed
        // trace.
        switch (messageType) {
            case 36125:
                // Parses the current message's raw data string rather than body; the parsed type
                // is passed on unchanged.
                AiBxSignalBean bean = JsonUtil.getInstance().fromJson(data, AiBxSignalBean.class);
                AiBxConstants.logger.i("AiBxConsumer", "consumeMessage 36125 类型 = " + bean.getType());
                listener.onMessageType(bean.getType());
                break;
            case 83210:
                listener.onRefresh();
                break;
        }

        SignalTraceCollector.traceNaConsumed(getCurrentMessage());
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    /**
     * 信令回调接口
     */
    public interface SignalCallback {
        /**
         * 收到 83210 信令时回调
         */
        void onRefresh();

        /**
         * 收到 36125 信令时回调
         *
         * @param messageType 信令数据中的类型
         */
        void onMessageType(int messageType);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }
    }
}
