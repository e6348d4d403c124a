/*
 * Turns live signals into credit events for IMCSmallClassScorePlugin. getSignalTypes subscribes
 * the consumer to the two numbers in signNos. handleData then reads the current LiveSignal, parses
 * its JSON with Gson into an HxStuCommonEncourage, and sends it to the plugin as an award or a
 * revocation. Signals are dropped when the plugin or its activity is missing, the activity is
 * finishing, or the payload is empty.
 */
package com.dradenor.yike.mvp.hx.imc;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

public class ScoreSignalHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by getSignalTypes; any number added here also needs a case in handleData's switch,
     * or it is received and ignored.
     */
    public static int[] signNos = new int[]{
            83204,//发放学分
            83214,//撤销学分
    };
    /**
     * Set once in the constructor; the component service passes the plugin it registers this
     * handler with.
     */
    IMCSmallClassScorePlugin plugin;

    public ScoreSignalHandler(IMCSmallClassScorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean filter(int signalType) {
        return false;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), data}, this, changeQuickRedirect, false, 40314, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The payload comes from the current LiveSignal's data string, not from the data argument.
        LiveSignal mLsMsgEntity = getCurrentMessage();
        if (mLsMsgEntity == null) {
            return;
        }

        int sign_no = mLsMsgEntity.sign_no;
        String signalData = mLsMsgEntity.data;
        // Skips the signal once the activity is finishing, so no score updates run against a room
        // that is closing.
        if (plugin == null || plugin.scoreParams.activity == null || plugin.scoreParams.activity.isFinishing() || TextUtils.isEmpty(signalData)) {
            return;
        }
        // A JSON literal null parses to null and is dropped below; malformed JSON makes Gson throw
        // a JsonSyntaxException.
        HxStuCommonEncourage item =  JsonUtil.getGson().fromJson(signalData, HxStuCommonEncourage.class);
        if (item == null) {
            return;
        }
        switch (sign_no) {
            // 83204 is forwarded as an award (isRevoke false) and 83214 as a revocation (isRevoke
            // true); other numbers do nothing.
            case 83204:
                plugin.onScoreReceived(item, false);
                break;
            case 83214:
                plugin.onScoreReceived(item, true);
                break;
            default:
                break;
        }
    }

    @Override
    public int[] getSignalTypes() {
        return signNos;
    }
}
