/*
 * Receives the jump info and the score info of a GTC2 outline as separate calls.
 */
package com.dradenor.yike.home.gtc2.callback;

import com.baidu.homework.common.net.model.v1.GTC2Outline;

public interface OutlineCallback {
    void onJumpInfo(GTC2Outline.OlJumpInfo jumpInfo);

    void onScoreInfo(GTC2Outline.OlScoreInfo info);
}
