/*
 * Receives classroom signals of type 37011, parses each payload into a TutorStateInfo with Gson
 * and hands it to the AssistStatusListener given at construction. getSignalTypes advertises that
 * single type, and handleData does the parsing, logging and forwarding.
 */
package com.dradenor.yike.mvp.plugin.assist;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.plugin.tutor.TutorInteractLogger;
import com.dradenor.yike.mvp.plugin.tutor.state.TutorStateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssistOnlineConsumer extends BaseSignalConsumer {
    public static final Companion Companion = new Companion(null);

    /**
     * Returned as is by getSignalTypes. handleData acts only on this same value.
     */
    private static final int[] messageTypes = {37011};

    private final AssistStatusListener listener;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public AssistOnlineConsumer(AssistStatusListener assistStatusListener) {
        this.listener = assistStatusListener;
    }

    @Override
    public void handleData(int signalType, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jsonObject}, this, changeQuickRedirect, false, 43758, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is read from the data field of getCurrentMessage() rather than from the
        // jsonObject argument.
        String data = getCurrentMessage().data;
        try {
            if (false) {
                // lets javac accept the JSONException handler below
                throw new JSONException("unreachable");
            }
            // Parsing runs before the type check, so every delivered signal is parsed. Only type
            // 37011 is then logged and forwarded, and a null listener turns forwarding into a
            // no-op.
            TutorStateInfo info = JsonUtil.getGson().fromJson(data, TutorStateInfo.class);
            if (signalType == 37011) {
                TutorInteractLogger.INSTANCE.getLogger().e("AssistOnlineConsumer", "辅导老师改状态... " + data);
                AssistStatusListener assistStatusListener = this.listener;
                if (assistStatusListener != null) {
                    assistStatusListener.onStatusChanged(info);
                }
            }
        } catch (JSONException e) {
            TutorInteractLogger.INSTANCE.getLogger().e("AssistOnlineConsumer", "辅导状态异常！！");
            e.printStackTrace();
        }
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public boolean filter(int signalType) {
        return false;
    }
}
