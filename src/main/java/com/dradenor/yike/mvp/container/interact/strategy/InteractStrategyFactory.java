/*
 * Picks the strategy by room type: half-type rooms get the logging-only handler, and all other
 * room types get the normal one.
 */
package com.dradenor.yike.mvp.container.interact.strategy;

import com.baidu.homework.livecommon.baseroom.model.RoomData;

public class InteractStrategyFactory {

    public static InteractStrategy create(int roomType) {
        if (RoomData.isHalfType(roomType)) {
            return new HalfInteractHandler();
        }
        return new NormalInteractHandler();
    }

}
