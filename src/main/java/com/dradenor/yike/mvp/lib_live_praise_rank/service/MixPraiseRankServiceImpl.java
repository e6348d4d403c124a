/*
 * Forwards praise-rank requests to one CommonPraiseRankPlugin. Each showPraiseRank call parses the
 * ranking JSON into a SignalMessage and passes it to the plugin along with the ids and flags. The
 * plugin is built on the first call and kept in a field for every later call.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.service;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.livecommon.signal.SignalMessage;
import com.syronix.airclass.services.in.mvp.IMixPraiseRankService;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.lib_live_praise_rank.plugin.CommonPraiseRankPlugin;

public class MixPraiseRankServiceImpl implements IMixPraiseRankService {
    public static final Logger logger = new Logger("MixPraiseRankServiceImpl", true);

    /**
     * Built lazily from the first call's Activity and reused afterwards, even when a later call
     * passes a different Activity.
     */
    CommonPraiseRankPlugin plugin;

    @Override
    public void init(Context context) {

    }

    @Override
    public void showPraiseRank(Activity activity, int praiseRankType, String rankingData,
                               long liveId, long lessonId, int openClassType, int showPraiseRank) {
        try {
            if (null == plugin) {
                plugin = new CommonPraiseRankPlugin(activity);
            }
            // When parsing yields null the plugin is not called; any exception from parsing or
            // from the plugin is only logged.
            SignalMessage signal = SignalMessage.parseJsonToModel(rankingData);
            if (signal != null) {
                plugin.setData(praiseRankType, signal, liveId, lessonId, openClassType, showPraiseRank);
            }
        } catch (Exception e) {
            logger.e("RLog", "exception" + e.getMessage());
        }
    }
}
