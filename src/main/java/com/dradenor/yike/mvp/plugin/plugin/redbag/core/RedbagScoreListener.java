/*
 * Single-callback interface that hands over an integer score through onRedbagScore.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.core;

public interface RedbagScoreListener {
    void onRedbagScore(int score);
}
