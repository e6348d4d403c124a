/*
 * Keeps the generic type ArrayList<PraiseRankListData> so Gson can read the rankList JSON array
 * into typed entries.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.plugin;

import com.google.gson.reflect.TypeToken;
import com.dradenor.yike.mvp.lib_live_praise_rank.model.PraiseRankListData;

import java.util.ArrayList;

public final class CommonPraiseRankPlugin$RankListTypeToken extends TypeToken<ArrayList<PraiseRankListData>> {
    CommonPraiseRankPlugin$RankListTypeToken() {
    }
}
