/*
 * Consumes signal 83204. It reads the current message's raw text, parses it with Gson into
 * HxStuCommonEncourage and hands results that carry a non-empty uid list to HxScorePlugin.
 * Messages arriving after the activity starts finishing, or with empty text, are ignored.
 */
package com.dradenor.yike.mvp.hx.score;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.record.service.score.ScoreLog;

import org.json.JSONObject;

public class ScoreCommandListener extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getSignalTypes returns this array, so 83204 is the only command this consumer subscribes to.
     */
    public static int[] commandIds = {83204};
    HxScorePlugin plugin;

    public ScoreCommandListener(HxScorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int command, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{new Integer(command), json}, this, changeQuickRedirect, false, 40693, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is taken from getCurrentMessage().data, not from the json argument, which
        // this method never reads.
        String data = getCurrentMessage().data;
        // Guards against a missing plugin and a finishing activity, so no score update runs during
        // teardown.
        if (plugin != null && plugin.params.activity != null && !plugin.params.activity.isFinishing()) {
            if (!TextUtils.isEmpty(data)) {
                if (command == 83204) {
                    ScoreLog.logger.e("HxScoreParser", "83204学分信令：" + data);
                    HxStuCommonEncourage encourage = JsonUtil.getGson().fromJson(data, HxStuCommonEncourage.class);
                    // A null parse result, or a null or empty uid list, is dropped here before the
                    // plugin's id check runs.
                    if (encourage != null && encourage.getUidList() != null && encourage.getUidList().size() > 0) {
                        plugin.dispatchScore(encourage);
                    }
                }
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return commandIds;
    }

    @Override
    public boolean filter(int command) {
        // Returns false for every command, whatever its value.
        return false;
    }
}
