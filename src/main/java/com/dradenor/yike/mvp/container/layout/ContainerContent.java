/*
 * Pairs a content view with its level and id as one entry in a container's ordered list; in debug
 * builds the stored view is a DebugWrapperView around the given one.
 */
package com.dradenor.yike.mvp.container.layout;

import android.view.View;

import com.baidu.homework.service.DebugConfig;
import com.dradenor.yike.mvp.container.base.ContainerLevel;

public class ContainerContent {
    public View contentView;                   // 容器内容视图
    public ContainerLevel containerLevel;     // 容器内容层级
    public String id;           // 容器的id

    /**
     * The stored contentView can differ from the argument, so code that matches views must compare
     * against this field, as the container's reordering and logging do.
     */
    public ContainerContent(View contentView, ContainerLevel containerLevel, String id) {
        // 调试环境使用悬浮窗
        if (DebugConfig.isDebug) {
            this.contentView = new DebugWrapperView(contentView.getContext(), contentView);
        } else {
            this.contentView = contentView;
        }
        this.containerLevel = containerLevel;
        this.id = id;
    }

    @Override
    public String toString() {
        return "ContainerContent{" +
                "contentView=" + contentView.getClass().getName() +
                ", containerLevel=" + containerLevel +
                ", id='" + id + '\'' +
                '}';
    }
}
