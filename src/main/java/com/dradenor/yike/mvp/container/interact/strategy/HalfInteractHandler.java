/*
 * Handles interaction start or end in half-type rooms by only logging it; both flags are ignored
 * and the container is left unchanged.
 */
package com.dradenor.yike.mvp.container.interact.strategy;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;

public class HalfInteractHandler implements InteractStrategy {
    @Override
    public void handle(boolean isStart, boolean isEnd, AbsAppContainer container) {
        RecoverLog.logInfo("HalfIHalfInteractQuestion", "半身收到开始或结束答题");
    }
}
