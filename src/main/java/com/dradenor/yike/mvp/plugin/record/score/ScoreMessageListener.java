/*
 * Receives live signals of the type returned by getSignalTypes (31027). It parses the current
 * message text as a UserScoreLcsBean and forwards uid, increment and total to
 * RcdScorePlugin.updateScore, which filters and displays them. The plugin reference comes from the
 * constructor and is shared with RcdScoreComponentServiceImpl, which registers and removes this
 * listener.
 */
package com.dradenor.yike.mvp.plugin.record.score;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.UserScoreLcsBean;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

public class ScoreMessageListener extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    // 31027 is the user score signal
    public static int[] commandIds = {31027};
    RcdScorePlugin plugin;

    public ScoreMessageListener(RcdScorePlugin view) {
        this.plugin = view;
    }

    public void handleData(int type, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, 47916, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The body parses the raw string from getCurrentMessage() and does not use the data
        // argument.
        String message = getCurrentMessage().data;
        // Signals are dropped when there is no plugin, when its activity is missing or finishing,
        // or when the message text is empty.
        if (plugin != null && plugin.scoreConfig.activity != null && !plugin.scoreConfig.activity.isFinishing() && !TextUtils.isEmpty(message)) {
            if (type == 31027) {
                UserScoreLcsBean responseBean = JsonUtil.getInstance().fromJson(message, UserScoreLcsBean.class);
                if (plugin != null) {
                    plugin.updateScore(responseBean.uid, responseBean.score, responseBean.totalScore);
                }
            }
        }
    }

    public int[] getSignalTypes() {
        return commandIds;
    }

    public boolean filter(int type) {
        return false;
    }


}
