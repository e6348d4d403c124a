/*
 * View side of the courseware plugin; presenters call refresh to redraw it.
 */
package com.dradenor.yike.mvp.plugin.ppt.model;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface PPTContract extends PluginData {
    /**
     * 刷新界面
     */
    void refresh();
}
