/*
 * Component provider contract that exposes five FrameLayout containers, one per screen region
 * (center, top, bottom, left and right), for other components to place views into.
 */
package com.dradenor.course_ai.service;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * FrameLayout 容器类 Provider。
 * 持有 center/top/bottom/left/right 5 个 FrameLayout 容器。
 */
public interface FrameLayoutProvider extends ComponentProvider {

    FrameLayout getCenterContainer();

    FrameLayout getTopContainer();

    FrameLayout getBottomContainer();

    FrameLayout getLeftContainer();

    FrameLayout getRightContainer();
}
