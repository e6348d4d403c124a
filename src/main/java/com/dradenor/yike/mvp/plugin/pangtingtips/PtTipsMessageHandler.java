/*
 * Consumes live-room signals of type 83220. Each message's data string is parsed as JSON into a
 * PtTipsBean and handed to the plugin given at construction. Arrival is traced before handling and
 * consumption after it, on every call.
 */
package com.dradenor.yike.mvp.plugin.pangtingtips;

import com.baidu.homework.livecommon.pangtingtips.PtTipsBean;
import com.baidu.homework.livecommon.pangtingtips.PtTipsPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.json.JsonUtil;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import org.json.JSONObject;

/**
 * 旁听提示信令处理
 */
public class PtTipsMessageHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are the signal types this consumer subscribes to. getSignalTypes returns this shared
     * static array itself.
     */
    private static int[] msgIds = new int[]{83220};

    private PtTipsPlugin plugin;

    public PtTipsMessageHandler(PtTipsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int type, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), jsonObject}, this, changeQuickRedirect, false, 45547,
                new Class[]{int.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        String data = getCurrentMessage().data;
        // The payload comes from the current message's data string, not from the jsonObject
        // argument.
        switch (type) {
            case 83220:
                PtTipsBean bean = JsonUtil.fromJson(data, PtTipsBean.class);
                // With a null plugin the parsed bean goes unhandled, but consumption is still
                // traced below.
                if (plugin != null){
                    plugin.handleTips(bean);
                }
                break;
        }
        SignalTraceCollector.traceNaConsumed(getCurrentMessage());
    }


    @Override
    public int[] getSignalTypes() {
        return msgIds;
    }

}
