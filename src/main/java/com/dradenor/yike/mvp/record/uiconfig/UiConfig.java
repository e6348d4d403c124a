package com.dradenor.yike.mvp.record.uiconfig;

/**
 * The screen's size as the room layout measures it ({@link RoomLayoutConfig}).
 */
public final class UiConfig {
    private UiConfig() {
    }

    public static int getScreenWidth() {
        return RoomLayoutConfig.getScreenWidth();
    }

    public static int getScreenHeight() {
        return RoomLayoutConfig.getScreenHeight();
    }
}
