/*
 * Consumes live-class signals of type 37020, decodes the message data into an EntryAnimSignalBean,
 * and passes valid beans to the callback given at construction. A bean is dropped with an error
 * log when its png URL is empty or its student uid equals the current user's uid. Arrival is
 * traced on every call, and consumption is traced unless the message data is empty.
 */
package com.dradenor.yike.mvp.plugin.entryanim.signal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.entryanim.log.EntryAnimLog;

import org.json.JSONObject;

/**
 * 入场动效信令
 */
public final class EntryAnimSignalHandler extends BaseSignalConsumer {
    private final UserStatusManager userManager;
    private final EntryAnimCallback callback;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Returned by getSignalTypes, so this array lists the signal types this consumer reports.
     */
    private static int[] messageTypes = {
        37020,  //入场动效
    };

    public EntryAnimSignalHandler(EntryAnimCallback callback, UserStatusManager userManager) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(userManager, "userManager");
        this.callback = callback;
        this.userManager = userManager;
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public void handleData(int signalType, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jsonObject}, this, changeQuickRedirect, false, 44498, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        // The bean is parsed from the current message's raw data string, not from the jsonObject
        // argument.
        String data = getCurrentMessage().data;
        // Empty data returns here, before traceNaConsumed, so such messages are traced only as
        // arrived.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (signalType == 37020) {    //入场动效
            EntryAnimSignalBean bean = (EntryAnimSignalBean) JsonUtil.getGson().fromJson(data, EntryAnimSignalBean.class);
            // Gson leaves the empty-string default when png is missing from the JSON, so this
            // check catches both missing and empty values.
            if (bean.getUrls().getPng().length() == 0) {
                EntryAnimLog.logger.e("[入场动效]", "png is empty 无效数据");
            } else if (bean.getStudentUid() == this.userManager.getOwnUserInfo().uid) {
                EntryAnimLog.logger.e("[入场动效]", "uid is myself 无效数据");
            } else {
                EntryAnimLog.logger.i("[入场动效]", "处理入场信令");
                EntryAnimCallback entryAnimCallback = this.callback;
                Intrinsics.checkNotNullExpressionValue(bean, "bean");
                entryAnimCallback.onSignal(bean);
            }
        }
        SignalTraceCollector.traceNaConsumed(getCurrentMessage());
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface EntryAnimCallback {
        /**
         * 处理入场信令
         */
        void onSignal(EntryAnimSignalBean bean);
    }
}
