package com.dradenor.yike.mvp.plugin.plugin.dialog;

/**
 * 弹框按钮点击事件回调
 */
public interface DialogClickListener {

    /**
     * 左按钮点击回调
     */
    default void onCancelClick() {
    };

    /**
     * 右按钮点击回调
     */
    void onConfirmClick();

    /**
     * 关闭按钮点击回调
     */
    default void onCloseClick() {
    };
}
