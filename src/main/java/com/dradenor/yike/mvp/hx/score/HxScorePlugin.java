/*
 * Accepts parsed score messages and checks that their group, live room and lesson ids match this
 * plugin's config. Only matching messages have their uid list passed to the ScoreUpdateCallback,
 * while mismatches are logged. ScoreCommandListener feeds it, and ScoreComponentServiceImpl
 * supplies the callback.
 */
package com.dradenor.yike.mvp.hx.score;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.record.service.score.ScoreLog;

public class HxScorePlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    Logger logger = new Logger("HxScorePlugin", true);
    public HxScoreConfig params;
    private ScoreUpdateCallback scoreCallback;

    public HxScorePlugin(HxScoreConfig params, ScoreUpdateCallback callback) {
        super(params.activity);
        this.params = params;
        scoreCallback = callback;
    }

    /**
     * Messages that fail the id check never reach the callback. The only trace they leave is an
     * error-level log entry.
     */
    public void dispatchScore(HxStuCommonEncourage data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 40694, new Class[]{HxStuCommonEncourage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isValidEncourage(data)) {
            ScoreLog.logger.e("identifyData", "通知学分信息");
            scoreCallback.notifyUserScoreUpdata(data.getUidList());
        } else {
            ScoreLog.logger.e("identifyData", "学分数据校验不对");
        }
    }

    /**
     * Returns true only when data is non-null and all three ids equal the config. For example,
     * message ids 5/7/9 against config groupId 5, liveRoomId 7, startTime 8 give false.
     */
    private boolean isValidEncourage(HxStuCommonEncourage data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 40695, new Class[]{HxStuCommonEncourage.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (data != null) {
            long groupId = data.getGroupId();
            long liveRoomId = data.getLiveRoomId();
            long lessionId = data.getLessonId();
            if (groupId == params.groupId && liveRoomId == params.liveRoomId && lessionId == params.startTime) {
                return true;
            }
        }
        return false;
    }
}
