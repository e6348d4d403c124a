/*
 * Turns an interaction event into a container level change after logging it. When isStart is true
 * the container gets LEVEL_H5_INTERACT; otherwise it gets LEVEL_H5_INTERACT_SHOW, whatever isEnd
 * holds, because isEnd is never read.
 */
package com.dradenor.yike.mvp.container.interact.strategy;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;

public class NormalInteractHandler implements InteractStrategy {

    @Override
    public void handle(boolean isStart, boolean isEnd, AbsAppContainer container) {
        RecoverLog.logInfo("InteractRes", "deal math or end interact");
        if (isStart) {
            container.onLevelEvent(ContainerLevel.LEVEL_H5_INTERACT);
        } else {
            container.onLevelEvent(ContainerLevel.LEVEL_H5_INTERACT_SHOW);
        }
    }

}
