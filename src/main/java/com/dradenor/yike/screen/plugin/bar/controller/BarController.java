/*
 * Contract for the top bar: binding its view, showing and hiding it, holding clarity, and driving
 * the more menu. The three click defaults just route to show, toggle and hide.
 */
package com.dradenor.yike.screen.plugin.bar.controller;

import android.view.View;

/**
 * 顶部Bar控制接口
 */
public interface BarController {
    /**
     * 绑定View
     */
    void attachView(View view);

    /**
     * 设置是否可用
     */
    void setEnabled(boolean enabled);

    /**
     * 是否正在显示
     */
    boolean isShowing();

    /**
     * 显示Bar
     */
    void show();

    /**
     * 隐藏Bar
     */
    void hide();

    /**
     * 切换显示/隐藏
     */
    void toggle();

    /**
     * 重置为初始状态
     */
    void reset();

    /**
     * 获取当前清晰度
     */
    int getCurrentClarity();

    /**
     * 设置清晰度
     */
    void setClarity(int clarity);

    /**
     * 打开更多菜单
     */
    void openMoreMenu();

    /**
     * 更新更多菜单
     */
    void updateMoreMenu();

    /**
     * 关闭更多菜单
     */
    void dismissMoreMenu();

    /** 聊天分享按钮点击 */
    default void onShareChatClick() {
        show();
    }

    /** 聊天开关点击 */
    default void onChatSwitch(View view) {
        // The view argument is ignored, and the click flips visibility through toggle().
        toggle();
    }

    /** 关闭按钮点击 */
    default void onClose() {
        // Close only hides the bar and does not call reset().
        hide();
    }
}
