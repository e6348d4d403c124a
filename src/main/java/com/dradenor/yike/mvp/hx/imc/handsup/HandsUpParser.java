/*
 * Turns incoming signals of type 83208 into IMCHandsUpData objects and hands each parsed object to
 * the HandsUpListener given at construction. Payloads that fail to parse are logged and dropped.
 */
package com.dradenor.yike.mvp.hx.imc.handsup;

import com.baidu.homework.common.net.model.v1.IMCHandsUpData;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

public final class HandsUpParser extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HandsUpListener service;

    @Override
    public int[] getSignalTypes() {
        return new int[]{83208};
    }

    public HandsUpParser(HandsUpListener service) {
        this.service = service;
    }

    @Override
    public void handleData(int signalType, JSONObject jSONObject) {
        // If a hot patch replaces this method through the Robust PatchProxy, the patched version
        // has already run and the local body is skipped.
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jSONObject}, this, changeQuickRedirect, false, 40340, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The JSON payload is read as a string from the current message, not from the jSONObject
        // argument.
        String str = getCurrentMessage().data;
        try {
            IMCHandsUpData parser = JsonUtil.getGson().fromJson(str, IMCHandsUpData.class);
            // Gson returns null for a null or empty payload, so the listener is called only with a
            // real object.
            if (parser != null) {
                this.service.onHandsUpData(parser);
            }
        } catch (Exception e) {
            logger.e("IMCHandsUpParser", "解析IMC举手数据异常");
        }
    }
}
