/*
 * Stand-in for the native long-connection (LCS) client, a host service that is not rebuilt. It opens
 * the one LCS transport stand-in (LcsChannel) for the room it is started with; each batch a run or
 * test delivers there (LcsChannel.deliver) goes to the listener, as the real client hands batches on.
 */
package com.baidu.homework.newlcs;

import com.baidu.homework.imsdk.LcsBaseListener;
import com.baidu.homework.imsdk.common.net.model.rust.AIConfig;
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig;
import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.imsdk.lcs.LcsCombinedListener;
import com.syronix.airclass.live.plugin.lcs.connect.LcsCallbacks;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;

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
            if (listener instanceof LcsCallbacks) {
                ((LcsCallbacks<?>) listener).onSignal(RustSignalType.LCS_RUST, new ArrayList<Object>(batch));
            }
        });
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
