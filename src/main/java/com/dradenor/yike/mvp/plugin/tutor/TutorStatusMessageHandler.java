/*
 * Receives live-room signals of one type, decodes the current message's data into a TutorStateInfo
 * with Gson, logs it and passes it to the listener's applyState. getSignalTypes advertises that
 * single type. Decoding runs before the type check, and a parse failure is logged and swallowed
 * instead of reaching the listener.
 */
package com.dradenor.yike.mvp.plugin.tutor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.tutor.state.TutorStateInfo;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public final class TutorStatusMessageHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);
    /**
     * The only type advertised; handleData checks the same value again, so both must change
     * together.
     */
    private static final int[] messageTypes = {37011};
    /**
     * If null, the state is still decoded and logged but goes nowhere.
     */
    private final TutorStatusListener listener;

    public TutorStatusMessageHandler(TutorStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public boolean filter(int msgType) {
        return false;
    }

    @Override
    public void handleData(int msgType, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgType), jsonObject}, this, changeQuickRedirect, false, 48306, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        // The payload comes from getCurrentMessage().data; jsonObject is only checked for null.
        String data = getCurrentMessage().data;
        try {
            // never runs; lets the checked JSONException be caught below
            if (false) {
                throw (JSONException) null;
            }
            // Gson returns null for a null or empty data string, and checkNotNullExpressionValue
            // below then throws, because only parse exceptions are caught.
            TutorStateInfo info = (TutorStateInfo) JsonUtil.getGson().fromJson(data, TutorStateInfo.class);
            if (msgType == 37011) {
                TutorInteractLogger.shared.getLogger().e("assistant_onlineStatus", "辅导老师改状态... " + data);
                TutorStatusListener tutorStatusListener = this.listener;
                if (tutorStatusListener != null) {
                    Intrinsics.checkNotNullExpressionValue(info, "info");
                    tutorStatusListener.applyState(info);
                }
            }
        } catch (JSONException | JsonParseException e2) {
            TutorInteractLogger.shared.getLogger().e("assistant_onlineStatus", "辅导状态异常！！");
            e2.printStackTrace();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
