package com.dradenor.yike.mvp.offline.base;

import android.content.Context;

import com.baidu.homework.common.ui.list.core.PageStateManager;

/**
 * Offline模块MVP基础View接口
 * 定义了基础操作：显示/隐藏加载状态，显示提示信息，获取Context，显示列表
 */
public interface OfflineView {

    /**
     * 显示加载状态
     */
    void showLoading();

    /**
     * 隐藏加载状态
     */
    void hideLoading();

    /**
     * 显示提示信息
     *
     * @param message 显示文本内容
     */
    void showMessage(String message);

    /**
     * 获取当前上下文
     *
     * @return Context
     */
    Context getContext2();

    /**
     * 显示列表
     *
     * @param viewState 列表状态
     */
    void showList(PageStateManager.ViewState viewState);

}
