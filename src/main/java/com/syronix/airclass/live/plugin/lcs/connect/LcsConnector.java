/*
 * Forwards string messages from NewLcsManager to one registered MessageCallback, through a single
 * instance whose state is all static. connect stores the ConnectInfo and callback. start snapshots
 * that info into cachedInfo, opens the connection, installs a login listener that reconnects after
 * login, and marks the service started. A second start does nothing unless the live room id has
 * changed, in which case the old connection is released and reopened with the same callback.
 * release clears the snapshot, callback and login listener and shuts the manager down.
 */
package com.syronix.airclass.live.plugin.lcs.connect;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.imsdk.lcs.LcsCombinedListener;
import com.baidu.homework.imsdk.LcsBaseListener;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.keys.AppSwitchKeys;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.newlcs.NewLcsManager;
import com.syronix.airclass.live.plugin.lcs.LcsBaseService;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.common.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LcsConnector extends LcsBaseService implements LcsCallbacks<LcsConnector> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LcsConnector INSTANCE = new LcsConnector();
    private static final Logger logger = SignalLogger.logger;

    /**
     * True from a completed startLcs until release; a login reconnect also sets it.
     */
    private static boolean started = false;
    private static ConnectInfo info;
    /**
     * Snapshot taken at start and used for every reconnect, so a later connect call has no effect
     * on the open connection until start runs again.
     */
    private static ConnectInfo cachedInfo;
    private static MessageCallback listener;

    private LcsConnector() {
    }

    public LcsConnector connect(ConnectInfo connectInfo, MessageCallback listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{connectInfo, listener}, this, changeQuickRedirect, false, 18870, new Class[]{ConnectInfo.class, MessageCallback.class}, LcsConnector.class);
        if (result.isSupported) {
            return (LcsConnector) result.result;
        }
        // Only stores the values; no connection is made until start is called.
        info = connectInfo;
        this.listener = listener;

        return this;
    }

    public LcsConnector start() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18871, new Class[0], LcsConnector.class);
        if (result.isSupported) {
            return (LcsConnector) result.result;
        }

        startLcs();

        return this;
    }

    private void startLcs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18872, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SignalLogger.debug("New-Lcs", "startLcs");

        // On a repeated start it returns if either snapshot is missing, and also when the
        // liveRoomId is unchanged, so the existing connection is kept.
        if (started) {
            if (cachedInfo == null || info == null) {
                return;
            }
            if (cachedInfo.liveRoomId != info.liveRoomId) {
                SignalLogger.debug("New-Lcs", "校验liveRoomId不一致，释放旧连接");
                // release nulls the callback, so it is saved here and restored to keep delivering
                // to whoever called connect.
                MessageCallback pendingListener = listener;
                release();
                listener = pendingListener;
            } else {
                return;
            }
        }

        // If connect was never called, info is null, and the connection opens with no room JSON
        // and the settings of a default ConnectInfo.
        cachedInfo = info;

        connectLcsService("initialLcsService");

        LiveContext.getInstance().setLoginStatusListener(isLogin -> onLoginStatusChange(isLogin));

        started = true;

        super.onStarted();
    }

    private void connectLcsService(String from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 18873, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        String roomInfoJson = cachedInfo != null ? cachedInfo.toJsonString() : null;

        SignalLogger.debug("New-Lcs", "connectLcsService roomInfoJson = [" + roomInfoJson + "] from=[" + from + "]");

        ConnectInfo info = cachedInfo != null ? cachedInfo : new ConnectInfo();

        // True only when the switch's match value is exactly 1.
        boolean isLCRAPM = AppSwitchConfig.getConfig(AppSwitchKeys.LiveLCRAPM).match == 1L;
        NewLcsManager.INSTANCE.startConnect(roomInfoJson,
                info.previewEnabled,
                buildExtraJson(),
                info.roomType,
                info.lbpConfig,
                info.aiConfig,
                info.hdConfig,
                isLCRAPM,
                (LcsBaseListener) this);
    }

    /**
     * Returns an empty object unless preview mode is on, when it carries the preview key set to
     * true. A JSONException is rethrown unchecked through sneakyThrow.
     */
    private JSONObject buildExtraJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18874, new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject result = new JSONObject();
        try {
            if (LiveRequestSender.isPreview()) {
                result.put("X-Zyb-Ctx-Zhiboke-Preview", true);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        return result;
    }


    public void setOrderedMessageCallback(LcsCombinedListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 18875, new Class[]{LcsCombinedListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // Handed straight to the manager; the connector keeps no reference to it.
        NewLcsManager.INSTANCE.setOrderedMessagedCallback(listener);
    }

    public void setOrderedMessagePackId(long packId) {
        if (PatchProxy.proxy(new Object[]{new Long(packId)}, this, changeQuickRedirect, false, 18876, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        NewLcsManager.INSTANCE.setOrderedMessagePackId(packId);
    }

    public boolean isConnected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18877, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return NewLcsManager.INSTANCE.isLcsConnected();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18878, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SignalLogger.debug("New-Lcs", "release()");

        // Clearing started and cachedInfo lets the next start open a fresh connection with
        // whatever info connect last stored.
        cachedInfo = null;
        started = false;
        listener = null;

        // With the listener removed, a later login no longer triggers a reconnect.
        LiveContext.getInstance().setLoginStatusListener((LiveContext.LoginStatusListener) null);

        NewLcsManager.INSTANCE.release();

        super.onReleased();
    }

    @Override
    public void onSignal(RustSignalType type, List<Object> messages) {
        if (PatchProxy.proxy(new Object[]{type, messages}, this, changeQuickRedirect, false, 18879, new Class[]{RustSignalType.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        // keep only the string payloads
        List<String> messagesToSend = new ArrayList<>();
        // A null list, or one with no strings, still reaches the callback as an empty list; items
        // that are not strings are dropped.
        if (messages != null) {
            for (Object message : messages) {
                if (message instanceof String) {
                    messagesToSend.add((String) message);
                }
            }
        }

        // The callback is null before connect and after release, so messages arriving then are
        // discarded.
        if (listener != null) {
            listener.onMessage(messagesToSend);
        }
    }

    private static void onLoginStatusChange(boolean isLogin) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18880, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        SignalLogger.debug("New-Lcs", "MessageDispatcher.checkConnect setiOnLoginStatusChange isLogin=" + isLogin);

        // Logout leaves the connection alone; login reconnects with the current snapshot and marks
        // the service started.
        if (isLogin) {
            INSTANCE.connectLcsService("onLoginStatusChange");
            started = true;
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no throws clause is needed; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
