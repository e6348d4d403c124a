package com.dradenor.yike.mvp.grouptitle.config;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

/**
 * @packageName: com.dradenor.yike.mvp.grouptitle.config
 * @fileName: GroupTitleViewConfig
 * @describe: 这是配置的接口哦
 */
public interface GroupTitleViewConfig extends PluginData {

    // 所在的ViewGroup(必须配置)
    ViewGroup configContainer();

    // 标题的UI(必须配置)
    int configLayoutId();

    // Layout配置的UI详细配置
    default void configUIDetail() {
    }
}
