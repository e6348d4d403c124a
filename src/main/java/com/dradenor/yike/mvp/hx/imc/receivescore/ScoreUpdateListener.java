/*
 * Plugin-data callback that receives an updated encouragement record for a user together with a
 * boolean flag.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface ScoreUpdateListener extends PluginData {
    void notifyUserScoreUpdata(HxStuCommonEncourage encourage, boolean flag);
}
