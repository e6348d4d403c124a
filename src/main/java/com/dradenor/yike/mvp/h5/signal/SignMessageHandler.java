/*
 * Consumes signal 36002 and dispatches it again under a plugin-specific sign number.
 * getSignalTypes reports signalIds; on 36002, handleData clones the current message, sets the
 * clone's sign_no from its pid via toSignNo, and dispatches the clone through
 * SignalMessageDispatcher.isMainThread().
 */
package com.dradenor.yike.mvp.h5.signal;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;

import org.json.JSONObject;

public class SignMessageHandler extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int[] signalIds = new int[]{
            36002
    };

    @Override
    public void handleData(int signalId, JSONObject jSONObject) {
        if (!PatchProxy.proxy(new Object[]{new Integer(signalId), jSONObject}, this,
                changeQuickRedirect, false, 40113, new Class[]{Integer.TYPE, JSONObject.class},
                Void.TYPE).isSupported) {
            if (signalId == 36002) {
                LiveSignal currentMessage = getCurrentMessage();
                // With no current message there is nothing to dispatch.
                if (currentMessage == null) {
                    return;
                }
                LiveSignal clone = currentMessage.clone();
                clone.sign_no = toSignNo(SignalRecover2.getPid(clone));
                SignalMessageDispatcher.isMainThread().dispatch(clone);
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return signalIds;
    }

    public static int toSignNo(int i) {
        // Adds a fixed offset to the pid, for example pid 5 gives 360020005.
        return i + 360020000;
    }
}
