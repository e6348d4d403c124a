/*
 * Component-provider contract for a configured room. It exposes the room's FrameLayout regions
 * (top, bottom, left, right, center, float, background, mask, and lookup by viewId). It also
 * covers the room's size, full-screen state, top offset and whether its layouts are enabled.
 */
package com.dradenor.yike.mvp.record.uiconfig;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

import java.util.List;

/**
 * 类功能描述：配置化Room对应的Layout接口
 */

public interface RoomLayoutApi extends ComponentProvider {
    void setLayoutEnabled(boolean status);

    FrameLayout getTopLayout();

    FrameLayout getBottomLayout();

    FrameLayout getLeftLayout();

    FrameLayout getRightLayout();

    FrameLayout getCenterLayout();

    FrameLayout getFloatLayout();

    List<FrameLayout> getAllLayouts();

    int getRoomWidth();

    int getRoomHeight();

    boolean isFullScreen();

    void setRoomSize(int width, int height);

    FrameLayout getBackgroundLayout();

    void setTopOffset(int notchHeight);

    FrameLayout getMaskLayout();

    FrameLayout getLayoutById(long viewId);
}
