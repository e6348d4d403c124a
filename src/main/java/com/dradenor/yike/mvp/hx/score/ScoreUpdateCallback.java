/*
 * Receives the per-user score entries from a score message that passed HxScorePlugin's id check.
 */
package com.dradenor.yike.mvp.hx.score;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

import java.util.List;

public interface ScoreUpdateCallback extends PluginData {
    void notifyUserScoreUpdata(List<HxStuCommonEncourage.UidListBean> uidData);
}
