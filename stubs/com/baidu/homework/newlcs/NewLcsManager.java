/*
 * Stand-in for the native long-connection (LCS) client, a host service that is not rebuilt. It opens
 * the one LCS transport stand-in (LcsChannel) for the room it is started with; each batch a run or
 * test delivers there (LcsChannel.deliver) goes to the listener, as the real client hands batches on;
 * pull/push signs (60004/60005) go to the app's LcsPushDispatcher instead.
 */
package com.baidu.homework.newlcs;

import com.baidu.homework.imsdk.LcsBaseListener;
import com.baidu.homework.imsdk.LcsMessage;
import com.baidu.homework.imsdk.common.net.model.rust.AIConfig;
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig;
import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.imsdk.lcs.LcsCombinedListener;
import com.baidu.homework.imsdk.lcs.LcsPushDispatcher;
import com.baidu.homework.imsdk.lcs.PushSignCodes;
import com.syronix.airclass.live.plugin.lcs.connect.LcsCallbacks;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class NewLcsManager {

    public static final NewLcsManager INSTANCE = new NewLcsManager();

    private LcsCombinedListener orderedListener;
    private long orderedPackId;

    private NewLcsManager() {
    }

    public synchronized void startConnect(String roomInfoJson, boolean preview, JSONObject extra, RoomType roomType,
                                          LbpConfig lbpConfig, AIConfig aiConfig, HdConfig hdConfig,
                                          boolean apm, LcsBaseListener listener) {
        LcsChannel.open(roomInfoJson, batch -> {
            batch.removeIf(NewLcsManager::handOffPush);
            if (listener instanceof LcsCallbacks) {
                ((LcsCallbacks<?>) listener).onSignal(RustSignalType.LCS_RUST, new ArrayList<Object>(batch));
            }
        });
    }

    /** True when the signal was a pull/push sign the push dispatcher took. */
    private static boolean handOffPush(String signal) {
        JSONObject json;
        try {
            json = new JSONObject(signal);
        } catch (JSONException e) {
            return false;
        }
        int sign = json.optInt("sig_no");
        if (!PushSignCodes.isPushCode(sign)) {
            return false;
        }
        LcsMessage message = new LcsMessage(sign, json.optString("data"), true);
        message.msgId = json.optLong("msg_id");
        return LcsPushDispatcher.getInstance().dispatch(message);
    }

    public synchronized void setOrderedMessagedCallback(LcsCombinedListener listener) {
        this.orderedListener = listener;
    }

    public synchronized void setOrderedMessagePackId(long packId) {
        this.orderedPackId = packId;
    }

    public boolean isLcsConnected() {
        return LcsChannel.isOpen();
    }

    public synchronized void release() {
        orderedListener = null;
        LcsChannel.close();
    }
}
