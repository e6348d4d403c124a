/*
 * Filters credit payloads before any score changes. ScoreSignalHandler calls onScoreReceived,
 * which passes a payload on to the ScoreUpdateListener only if it matches this room and lesson,
 * and also this group for awards. Any other payload is only logged as an error.
 */
package com.dradenor.yike.mvp.hx.imc;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.hx.imc.receivescore.ScoreUpdateListener;
import com.dradenor.yike.mvp.hx.score.HxScoreConfig;

public class IMCSmallClassScorePlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Second argument enables this tagged logger; it records rejected payloads.
     */
    Logger logger = new Logger("IMCSmallClassScorePlugin", true);
    /**
     * Public because ScoreSignalHandler reads its activity to skip signals once the activity is
     * gone or finishing.
     */
    public HxScoreConfig scoreParams;
    private ScoreUpdateListener scoreListener;//学分增广播

    public IMCSmallClassScorePlugin(HxScoreConfig params, ScoreUpdateListener listener) {
        // The base presenter is tied to the activity from the config.
        super(params.activity);
        scoreParams = params;
        scoreListener = listener;
    }

    /**
     * 接收到学分数据
     *
     * @param data
     * @param isRivoke
     */
    public void onScoreReceived(HxStuCommonEncourage data, boolean isRivoke) {
        if (PatchProxy.proxy(new Object[]{data, new Byte(isRivoke ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40324, new Class[]{HxStuCommonEncourage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean check = checkScoreData(data, isRivoke);
        // The listener is not called for rejected data, so scores stay unchanged.
        if (check) {
            scoreListener.notifyUserScoreUpdata(data, isRivoke);
        } else {
            logger.e("identifyData", "学分数据校验不对");
        }
    }

    /**
     * Returns false for null data. An award must match groupId, liveRoomId and lessonId, while a
     * revocation skips the group check. So a payload whose groupId differs but whose room and
     * lesson match is rejected as an award and accepted as a revocation.
     */
    private boolean checkScoreData(HxStuCommonEncourage data, boolean isRivoke) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, new Byte(isRivoke ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40325, new Class[]{HxStuCommonEncourage.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean check = false;
        if (data != null) {
            long liveRoomId = data.getLiveRoomId();
            long lessonId = data.getLessonId();
            long groupId = data.getGroupId();
            if (!isRivoke) {
                check = groupId == scoreParams.groupId && liveRoomId == scoreParams.liveRoomId && lessonId == scoreParams.lessonId;
            } else {
                check = liveRoomId == scoreParams.liveRoomId && lessonId == scoreParams.lessonId;
            }
        }
        return check;
    }

}
