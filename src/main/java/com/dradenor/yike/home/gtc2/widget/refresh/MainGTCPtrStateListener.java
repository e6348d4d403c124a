/*
 * Callbacks a pull header relays for each refresh stage, plus pull distance against the refresh
 * offset.
 */
package com.dradenor.yike.home.gtc2.widget.refresh;

public interface MainGTCPtrStateListener {
    void onReset();
    void onRefreshPrepare();
    void onRefreshBegin();
    void onRefreshComplete();
    void onPullPositionChanged(int currentHeight, int maxHeight);
}
