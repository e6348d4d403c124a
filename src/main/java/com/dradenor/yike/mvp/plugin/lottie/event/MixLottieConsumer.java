/*
 * Consumes signals 36110 and 36111 and turns each message body into a ShowLottieData. That object
 * is handed, with the current LiveSignal, to the LottieCallback given at construction. A 36110
 * body deserializes straight into ShowLottieData through Gson. A 36111 body deserializes into
 * ShowLottieDataTemp1v1Anim, whose gid is mapped to a type code that seeds a new ShowLottieData.
 * Nothing is dispatched when the callback is null, reports isFinished, or the message data is
 * empty. Parse or callback exceptions are logged, and the signal is then recorded as consumed in
 * the trace collector.
 */
package com.dradenor.yike.mvp.plugin.lottie.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.lottie.LottieLog;
import com.dradenor.yike.mvp.plugin.lottie.show.ShowLottieData;
import com.dradenor.yike.mvp.plugin.lottie.show.ShowLottieDataTemp1v1Anim;

import org.json.JSONObject;

/**
 * Handles the lottie animation signals 36110 and 36111.
 */
public final class MixLottieConsumer extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);
    /**
     * May be null. In that case handleData only traces arrival and drops the signal.
     */
    private final LottieCallback callback;

    @Override
    public void handleData(int sigId, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(sigId), jsonObject}, this, changeQuickRedirect, false, 45154,
                new Class[]{int.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        // The body is read from the current message's data string, not from the jsonObject
        // argument, which is only null-checked.
        String data = getCurrentMessage().data;
        // Arrival is traced before the callback and empty-data checks, so skipped signals are
        // still recorded as arrived.
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        if (this.callback != null && !this.callback.isFinished() && !TextUtils.isEmpty(data)) {
            LottieLog.instance.getLogger().e("lcs", "动效相关信令, sigId--->" + sigId + " originFrom = " + this.lcsModel.originFrom + " data--->" + data);
            ShowLottieData showLottieData = null;
            switch (sigId) {
                case 36110:
                    try {
                        // Gson parse errors, and any exception thrown by onLottieInfo, land in the
                        // catch below.
                        showLottieData = (ShowLottieData) JsonUtil.getGson().fromJson(data, ShowLottieData.class);
                        LottieCallback lottieCallback = this.callback;
                        LiveSignal liveSignal = this.lcsModel;
                        Intrinsics.checkNotNullExpressionValue(liveSignal, "lcsModel");
                        Intrinsics.checkNotNullExpressionValue(showLottieData, "info");
                        lottieCallback.onLottieInfo(liveSignal, showLottieData);
                    } catch (Exception e) {
                        LottieLog.instance.getLogger().e("MixLottieConsumer", "36110 动效解析异常：" + Log.getStackTraceString(e));
                        // Consumption is traced here only on the failure path. A tracing error is
                        // swallowed so it cannot escape handleData.
                        try {
                            SignalTraceCollector.traceNaConsumed(this.lcsModel);
                        } catch (Exception ignored) {
                            // tracing failures are ignored
                        }
                    }
                    return;
                case 36111:
                    try {
                        ShowLottieDataTemp1v1Anim showLottieData2 = (ShowLottieDataTemp1v1Anim) JsonUtil.getGson().fromJson(data, ShowLottieDataTemp1v1Anim.class);
                        // Only the mapped type carries over. For example, gid 2 becomes type 4,
                        // and any other gid becomes 3.
                        showLottieData = new ShowLottieData(showLottieData2.getType());
                        LottieCallback lottieCallback2 = this.callback;
                        LiveSignal liveSignal2 = this.lcsModel;
                        Intrinsics.checkNotNullExpressionValue(liveSignal2, "lcsModel");
                        lottieCallback2.onLottieInfo(liveSignal2, showLottieData);
                    } catch (Exception e2) {
                        LottieLog.instance.getLogger().e("MixLottieConsumer", "36111 动效解析异常：" + Log.getStackTraceString(e2));
                        try {
                            SignalTraceCollector.traceNaConsumed(this.lcsModel);
                        } catch (Exception ignored) {
                            // tracing failures are ignored
                        }
                    }
                    return;
                // Ids other than the two listed in eventIds fall through with no dispatch.
                default:
                    return;
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return eventIds;
    }

    @Override
    public boolean filter(int sigId) {
        return false;
    }

    public MixLottieConsumer(LottieCallback lottieCallback) {
        this.callback = lottieCallback;
    }

    /**
     * Returned by getSignalTypes as the registered ids; the switch in handleData handles exactly
     * these two.
     */
    private static int[] eventIds = {36110, 36111};

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
