/*
 * Consumes live signals of command 36001, parses each one into a PraiseMessage and hands it to the
 * PraiseController together with the current signal. Around that step it reports the signal to the
 * IMvpSignalTrace service, if one is registered: as received before and as consumed after.
 * Exceptions from tracing are swallowed, and errors from parsing or showing are logged; none of
 * them leave handleData.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise;

import android.util.Log;

import com.baidu.homework.service.IMvpSignalTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.message.PraiseMessage;

import org.json.JSONObject;

public class SinglePraiseParser extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only command type this consumer declares, returned by getSignalTypes.
     */
    private int[] cmdIds = new int[]{36001};   //点赞信息
    private PraiseController controller;
    private Logger logger = new Logger("XQSinglePraiseParser", true);

    public SinglePraiseParser(PraiseController controller) {
        this.controller = controller;
    }

    @Override
    public void handleData(int cmdId, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(cmdId), data}, this, changeQuickRedirect, false, 47052, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            IMvpSignalTrace service = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (service != null) {
                service.traceReceived(getCurrentMessage());
            }
        } catch (Exception e) {
        }
        // Other command ids, a missing controller or null data skip the display but still get the
        // consumed trace below.
        if (cmdId == 36001 && controller != null && data != null) {
            try {
                // The JSON object is turned back into a string for PraiseMessage.parse. Errors
                // from parsing or showing are logged with their stack trace.
                controller.show(PraiseMessage.parse(data.toString()), currentMessage);
            } catch (Exception e) {
                logger.e("XQSinglePraiseParser", "信令消费异常：" + Log.getStackTraceString(e));
            }
        }
        try {
            // Consumption is traced here even when nothing was shown. The overlay also reports it
            // when it displays, so a signal can be traced as consumed in both places.
            IMvpSignalTrace service2 = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (service2 != null) {
                service2.traceConsumed(currentMessage);
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public int[] getSignalTypes() {
        return this.cmdIds;
    }

    @Override
    public boolean filter(int cmd) {
        return true;
    }
}
