/*
 * Stand-in for the native long-connection (LCS) client, a host service that is not rebuilt.
 * It keeps the room and listener it was started with and delivers the signals that a run or a
 * test injects (inject), exactly as the real connection hands a batch to its listener.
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NewLcsManager {

    public static final NewLcsManager INSTANCE = new NewLcsManager();

    private LcsBaseListener listener;
    private LcsCombinedListener orderedListener;
    private String roomInfoJson;
    private long orderedPackId;
    private boolean connected;

    private NewLcsManager() {
    }

    public synchronized void startConnect(String roomInfoJson, boolean preview, JSONObject extra, RoomType roomType,
                                          LbpConfig lbpConfig, AIConfig aiConfig, HdConfig hdConfig,
                                          boolean apm, LcsBaseListener listener) {
        this.roomInfoJson = roomInfoJson;
        this.listener = listener;
        this.connected = true;
    }

    public synchronized void setOrderedMessagedCallback(LcsCombinedListener listener) {
        this.orderedListener = listener;
    }

    public synchronized void setOrderedMessagePackId(long packId) {
        this.orderedPackId = packId;
    }

    public synchronized boolean isLcsConnected() {
        return connected;
    }

    public synchronized void release() {
        listener = null;
        orderedListener = null;
        roomInfoJson = null;
        connected = false;
    }

    /** The room JSON of the current connection, or null when not connected. */
    public synchronized String getRoomInfoJson() {
        return roomInfoJson;
    }

    public synchronized long getOrderedPackId() {
        return orderedPackId;
    }

    /**
     * Delivers one batch of signal JSON strings to the connected listener, as the server would.
     * Returns false when nothing is connected.
     */
    public boolean inject(String... signalJson) {
        LcsBaseListener target;
        synchronized (this) {
            target = connected ? listener : null;
        }
        if (!(target instanceof LcsCallbacks)) {
            return false;
        }
        List<Object> batch = new ArrayList<Object>(Arrays.asList((Object[]) signalJson));
        ((LcsCallbacks<?>) target).onSignal(RustSignalType.LCS_RUST, batch);
        return true;
    }
}
