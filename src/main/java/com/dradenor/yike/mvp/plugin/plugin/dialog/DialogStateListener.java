package com.dradenor.yike.mvp.plugin.plugin.dialog;

/**
 * 交互自定义view布局弹框监听
 */
public interface DialogStateListener {

    /**
     * 额外区域点击
     */
    void onExtraClick();

    /**
     * 中间区域点击
     */
    void onNeutralClick();

    /**
     * 自定义关闭区域点击
     */
    void onDismissClick();
}
