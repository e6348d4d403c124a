/*
 * Receives signal 83220, parses the current message's raw data into a PtTipsBean and passes it to
 * the PtTipsPlugin given at construction. Any other signal id is ignored.
 */
package com.syronix.airclass.live.plugin.pttips;

import com.baidu.homework.livecommon.pangtingtips.PtTipsBean;
import com.baidu.homework.livecommon.pangtingtips.PtTipsPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.json.JsonUtil;

import org.json.JSONObject;

public class PtTipsConsumer extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance returns the same array from getSignalTypes.
     */
    private static int[] signalIds = new int[]{83220};

    private PtTipsPlugin plugin;

    public PtTipsConsumer(PtTipsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int sigId, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(sigId), jsonObject}, this, changeQuickRedirect, false, 19480, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The bean is parsed from the current message's data string, not from the jsonObject
        // argument.
        String data = getCurrentMessage().data;
        if (sigId == 83220) {
            PtTipsBean bean = JsonUtil.fromJson(data, PtTipsBean.class);

            // A null plugin skips the display, but the data has already been parsed.
            if (plugin != null) {
                plugin.showTips(bean);
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return signalIds;
    }
}
