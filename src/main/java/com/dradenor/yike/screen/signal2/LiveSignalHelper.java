package com.dradenor.yike.screen.signal2;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.lcs.cache.DelayedSignalCache;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.livetest.config.LiveTestConfig;

/**
 * Desc：信令发送 到 信令透传
 */
@Deprecated
public class LiveSignalHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static LiveSignalHelper instance = new LiveSignalHelper();

    private LiveSignalHelper() {

    }

    public static LiveSignalHelper getInstance() {
        return instance;
    }


    @Deprecated
    public int getCurrentStatus() {
       return DelayedSignalCache.getInstance().getStatus();
    }

    @Deprecated
    public void sendSignal(int status, String msgBody) {
        // The status is stored in LiveTestConfig.signalType before the event is dispatched.
        LiveTestConfig.signalType = status;
        SignalMessageDispatcher.getInstance().reportEvent(status, true, msgBody);
    }

    /**
     * pause and resume both have empty bodies.
     */
    @Deprecated
    public void pause() {
    }

    @Deprecated
    public void resume() {
    }
}
