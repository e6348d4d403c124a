package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

// 插件，提供给外部使用的数据。
public interface IntelligentConcernApi extends PluginData {
    // 返回这次 ai 链接的 版本。
    String getAiVersion();
}
