/*
 * Handles incoming signal payloads: a type 31027 payload updates the score on the media controller
 * plugin and may also show a score toast. getSignalTypes tells the dispatcher which types to
 * deliver. filter never blocks a type.
 */
package com.dradenor.yike.screen.plugin.bar;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.tips.ScoreTipToast;

import org.json.JSONObject;

public class ScoreBarListener extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int[] messageTypes = new int[]{31027, 31041};
    private ScreenMediaControllerPlugin mediaPlugin;
    private PluginType roomContext;

    public ScoreBarListener(ScreenMediaControllerPlugin plugin, PluginType roomType) {
        mediaPlugin = plugin;
        this.roomContext = roomType;
    }

    @Override
    public void handleData(int type, JSONObject dataInfo) {
        // When PatchProxy reports the call as supported, it was handled there and nothing below
        // runs.
        if (PatchProxy.proxy(new Object[]{new Integer(type), dataInfo},
                this, changeQuickRedirect, false, 51699, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (type) {
            case 31027: {
                if (dataInfo == null) {
                    return;
                }
                // Missing keys fall back to 0 or the empty string, so a payload of only
                // {"totalScore":120} still updates the bar.
                final int currentScore = dataInfo.optInt("score", 0);
                final int totalScore = dataInfo.optInt("totalScore", 0);
                final int rankNum = dataInfo.optInt("rankNo", 0);
                final String comment = dataInfo.optString("comment", "");
                final int vcType = dataInfo.optInt("vcType", 0);

                // The total is shown every time, but the toast needs all three conditions. For
                // example, vcType 1 with comment "Great" and score 5 shows a "Great" toast with 5,
                // while score 0 or vcType 0 shows only the total.
                mediaPlugin.showScore(totalScore);
                if (vcType == 1 && !TextUtils.isEmpty(comment) && currentScore > 0)
                    ScoreTipToast.show(comment, currentScore, 2131233266);
                break;
            }

        }
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public boolean filter(int type) {//阻断
        return false;
    }
}
